/*
 * Entity for a message template holding an approval action and a message type, together with a
 * subject, content and template id. rev and every own field are in the persistent state. Equality
 * ignores the inherited fields.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class MsgTemplateEntity extends BpmxBaseEntity {

    private String approvalAction;
    private String msgType;
    private String msgSubject;
    private String msgContent;
    private String msgTemplateId;

    @Override
    @JsonIgnore
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("approvalAction", approvalAction);
        state.put("msgType", msgType);
        state.put("msgSubject", msgSubject);
        state.put("msgContent", msgContent);
        state.put("msgTemplateId", msgTemplateId);
        return state;
    }
}
