/*
 * A stored script record with name, category, script body and description; getPersistentState
 * supplies the values the engine compares at flush to decide whether a loaded record changed and
 * must be written.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class SysScriptEntity extends BpmxBaseEntity {

    private String name;
    private String category;
    private String script;
    private String description;

    @Override
    @JsonIgnore
    public Object getPersistentState() {
        // Revision plus the four own fields, so editing any of them marks the record dirty, while
        // audit fields inherited from the base entity do not.
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("name", name);
        state.put("category", category);
        state.put("script", script);
        state.put("description", description);
        return state;
    }
}
