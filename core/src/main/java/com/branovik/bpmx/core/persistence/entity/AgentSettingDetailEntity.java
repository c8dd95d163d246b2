/*
 * Row entity for one per-process delegation detail. Its persistent state holds rev and every own
 * field, so Camunda's change detection sees an edit to any of them. Equality compares only the own
 * fields, not the inherited id or audit fields.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 委托设置明细: the agent of one process for a setting of type part */
@Data
@EqualsAndHashCode(callSuper = false)
public class AgentSettingDetailEntity extends BpmxBaseEntity {

    private String settingId;
    private String defKey;
    private String defName;
    private String agentId;
    private String agentName;

    @Override
    @JsonIgnore
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("settingId", settingId);
        state.put("defKey", defKey);
        state.put("defName", defName);
        state.put("agentId", agentId);
        state.put("agentName", agentName);
        return state;
    }
}
