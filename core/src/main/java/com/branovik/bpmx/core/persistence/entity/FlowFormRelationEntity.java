/*
 * Entity that relates a form to a process definition and a node. rev and all eight own fields are
 * in the persistent state, so any change to them is written back. Equality compares only these own
 * fields.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 流程表单关系 */
@Data
@EqualsAndHashCode(callSuper = false)
public class FlowFormRelationEntity extends BpmxBaseEntity {

    private String formKey;
    private String formName;
    private String defId;
    private String defKey;
    private String defName;
    private String nodeId;
    private String formType;
    private String formCategory;

    @Override
    @JsonIgnore
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("formKey", formKey);
        state.put("formName", formName);
        state.put("defId", defId);
        state.put("defKey", defKey);
        state.put("defName", defName);
        state.put("nodeId", nodeId);
        state.put("formType", formType);
        state.put("formCategory", formCategory);
        return state;
    }
}
