/*
 * Entity that stores a user id, an action name and a sentence text. Its persistent state lists rev
 * and all three fields. Equality compares only these three fields, not the inherited id or audit
 * fields.
 */
package com.branovik.bpmx.core.persistence.entity;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A user's approval sentence for an approval action.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class BpmApprovalSentenceEntity extends BpmxBaseEntity {

    private static final long serialVersionUID = 1L;

    private String userId;
    private String actionName;
    private String sentence;

    @Override
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("userId", userId);
        state.put("actionName", actionName);
        state.put("sentence", sentence);
        return state;
    }
}
