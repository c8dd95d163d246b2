/*
 * Entity for one authorized resource, tied to its main record through mainId. rev and every own
 * field are in the persistent state, so a change to any of them is written back. Equality uses the
 * own fields only.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 授权资源: what a main authorizes (e.g. a process by its key) and which rights */
@Data
@EqualsAndHashCode(callSuper = false)
public class BpmxAuthorizationEntity extends BpmxBaseEntity {

    private String mainId;
    private String authType;
    private String resourceType;
    private String resourceId;
    private String resourceName;
    /**
     * rights is stored as a single string. This class does not split or check it.
     */
    private String rights;

    @Override
    @JsonIgnore
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("mainId", mainId);
        state.put("authType", authType);
        state.put("resourceType", resourceType);
        state.put("resourceId", resourceId);
        state.put("resourceName", resourceName);
        state.put("rights", rights);
        return state;
    }
}
