/*
 * Entity for a logged exception, made up of six string fields that describe the request and the
 * error. Every own field and rev are in the persistent state. Equality ignores the inherited id
 * and audit fields.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ExceptionLogEntity extends BpmxBaseEntity {

    private String type;
    private String ip;
    private String url;
    private String param;
    private String message;
    private String note;

    @Override
    @JsonIgnore
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("type", type);
        state.put("ip", ip);
        state.put("url", url);
        state.put("param", param);
        state.put("message", message);
        state.put("note", note);
        return state;
    }
}
