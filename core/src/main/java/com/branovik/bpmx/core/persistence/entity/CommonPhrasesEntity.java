/*
 * Entity for a reusable phrase with its approval action, global flag and sort order. rev and every
 * own field are in both the persistent state and equality. The inherited id is in neither.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class CommonPhrasesEntity extends BpmxBaseEntity {

    private String content;
    private String approvalAction;
    /**
     * global is held as a String rather than a Boolean.
     */
    private String global;
    private Integer sort;

    @Override
    @JsonIgnore
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("content", content);
        state.put("approvalAction", approvalAction);
        state.put("global", global);
        state.put("sort", sort);
        return state;
    }
}
