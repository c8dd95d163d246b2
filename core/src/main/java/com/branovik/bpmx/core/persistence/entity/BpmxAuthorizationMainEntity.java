/*
 * Header entity for one authorization. Its persistent state holds rev together with name,
 * authType, enabled and description, so Camunda's change check covers every own field. Equality
 * uses these own fields and ignores the inherited id.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 授权主表: one authorization (common auth, secretary agent, business system admin) */
@Data
@EqualsAndHashCode(callSuper = false)
public class BpmxAuthorizationMainEntity extends BpmxBaseEntity {

    private String name;
    private String authType;
    /**
     * enabled is held as a String rather than a Boolean.
     */
    private String enabled;
    private String description;

    @Override
    @JsonIgnore
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("name", name);
        state.put("authType", authType);
        state.put("enabled", enabled);
        state.put("description", description);
        return state;
    }
}
