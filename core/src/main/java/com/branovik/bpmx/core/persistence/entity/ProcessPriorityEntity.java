/*
 * Entity for an urgency level setting. Its persistent state is made up of name, level, color,
 * enabled and sn.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 流程紧急状态配置
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ProcessPriorityEntity extends BpmxBaseEntity {
    private String name;
    private Integer level;
    private String color;
    /**
     * Here enabled is an Integer, unlike the String enabled used by several sibling entities.
     */
    private Integer enabled;
    private Integer sn;

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("name", name);
        state.put("level", level);
        state.put("color", color);
        state.put("enabled", enabled);
        state.put("sn", sn);
        return state;
    }
}
