/*
 * Entity that links a user to a process definition key with an ordering number. defKey, userId,
 * order and rev make up the whole persistent state.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class FlowCollectEntity extends BpmxBaseEntity {

    private String defKey;
    private String userId;
    /**
     * order is a boxed Integer and may be null.
     */
    private Integer order;

    @Override
    @JsonIgnore
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("defKey", defKey);
        state.put("userId", userId);
        state.put("order", order);
        return state;
    }
}
