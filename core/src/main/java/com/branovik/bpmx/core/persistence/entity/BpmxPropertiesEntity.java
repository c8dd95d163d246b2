/*
 * Entity that maps an alias to a name and a value. Only name and value are in the persistent
 * state, so changing alias alone is not detected as an update.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 系统属性(别名 -> 值)
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class BpmxPropertiesEntity extends BpmxBaseEntity {
    private String alias;
    private String name;
    private String value;

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("name", name);
        state.put("value", value);
        return state;
    }
}
