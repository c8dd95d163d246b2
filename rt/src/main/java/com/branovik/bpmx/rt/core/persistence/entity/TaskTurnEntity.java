/*
 * A Lombok bean for a task handover record, tying task, node and instance to the people involved,
 * with their names and the opinion.
 */
package com.branovik.bpmx.rt.core.persistence.entity;

import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务转办记录: owner 把任务转给 assignee
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class TaskTurnEntity extends BpmxBaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * The values used for status, which is the only field the persistent state reports.
     */
    public static final String STATUS_RUNNING = "running";
    public static final String STATUS_FINISH = "finish";
    public static final String STATUS_RECOVER = "recover";

    private String taskId;
    private String nodeId;
    private String taskName;
    private String instId;
    private String subject;
    private String ownerId;
    private String ownerName;
    private String assigneeId;
    private String assigneeName;
    private String opinion;
    private String status;

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        // Changes to any field other than status are not reflected in this map.
        Map<String, Object> state = new HashMap<>();
        state.put("status", status);
        return state;
    }
}
