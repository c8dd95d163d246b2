/*
 * Entity recording the form a node used in a process instance. Only formValue and formCategory are
 * in the persistent state, so changes that touch only the definition, instance, node or form type
 * fields are never written back.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 记录流程启动时，节点使用的表单
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class InstFormRelationEntity extends BpmxBaseEntity {
    private String defId;
    private String defKey;
    private String instId;
    private String formValue;
    private String nodeId;
    private String formType;
    private String formCategory;

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("formValue", formValue);
        state.put("formCategory", formCategory);
        return state;
    }
}
