/*
 * Entity for one handled task record. Only auditor, auditorName, status and opinion are in the
 * persistent state, so these are the only changes Camunda detects. Times, duration and process
 * fields are never checked for changes once inserted.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 已办任务(每次处理一条)，status 为 CommentStatusEnum 的 key
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class HiTaskEntity extends BpmxBaseEntity {
    private String taskId;
    private String name;
    private String subject;
    private String procInstId;
    private String procDefId;
    private String procDefKey;
    private String procDefName;
    private String nodeId;
    private String auditor;
    private String auditorName;
    private String status;
    private String opinion;
    private LocalDateTime createTime;
    private LocalDateTime completeTime;
    /**
     * duration is stored as given. This class does not derive it from createTime and completeTime.
     */
    private Long duration;
    private String categoryId;

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("auditor", auditor);
        state.put("auditorName", auditorName);
        state.put("status", status);
        state.put("opinion", opinion);
        return state;
    }
}
