/*
 * Row entity for a delegation setting. Camunda compares the map from getPersistentState before and
 * after a command to decide whether an update must be written. That map holds rev and every column
 * field, but not details. Equality ignores the inherited id and audit fields.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/** 流程委托设置: the authorizer's tasks go to the agent from startDate to endDate (type all) or per process (type part, see details) */
@Data
@EqualsAndHashCode(callSuper = false)
public class AgentSettingEntity extends BpmxBaseEntity {

    private String subject;
    private String authorizerId;
    private String authorizerName;
    private String agentId;
    private String agentName;
    /**
     * startDate and endDate are zone-less LocalDateTime values.
     */
    private LocalDateTime startDate;
    private LocalDateTime endDate;
    private String type;
    private String enabled;
    /**
     * The transient modifier keeps the detail rows out of Java serialization. They are also absent
     * from the persistent state, so changing them never marks this entity as changed.
     */
    private transient List<AgentSettingDetailEntity> details;

    @Override
    @JsonIgnore
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("rev", rev);
        state.put("subject", subject);
        state.put("authorizerId", authorizerId);
        state.put("authorizerName", authorizerName);
        state.put("agentId", agentId);
        state.put("agentName", agentName);
        state.put("startDate", startDate);
        state.put("endDate", endDate);
        state.put("type", type);
        state.put("enabled", enabled);
        return state;
    }
}
