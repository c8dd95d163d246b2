/*
 * Entity for one authorized party, tied by mainId to its main record, with type and cascadeId kept
 * as plain strings. rev and every own field make up the persistent state. Equality ignores the
 * inherited id and audit fields.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 授权人员: who a main authorizes (type user/group/all; leader for a secretary agent) */
@Data
@EqualsAndHashCode(callSuper = false)
public class BpmxAuthorizationUserEntity extends BpmxBaseEntity {

    private String mainId;
    private String authType;
    private String type;
    private String cascadeId;
    private String name;

    @Override
    @JsonIgnore
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("mainId", mainId);
        state.put("authType", authType);
        state.put("type", type);
        state.put("cascadeId", cascadeId);
        state.put("name", name);
        return state;
    }
}
