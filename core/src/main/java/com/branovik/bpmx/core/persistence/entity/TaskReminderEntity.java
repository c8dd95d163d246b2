/*
 * Persistent record of one task reminder: the task, instance, definition and node it belongs to,
 * the related node and event, the message types and content, and the timing and counters that
 * drive repeated sends.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务的一条自动催办: 由任务节点的催办插件(reminder)生成, 到 triggerTime 时提醒执行人, 共 sendTimes 次
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class TaskReminderEntity extends BpmxBaseEntity {
    private static final long serialVersionUID = 1L;

    private String taskId;
    private String taskName;
    private String procInstId;
    private String procDefId;
    private String nodeId;
    private String name;
    private String relNodeId;
    private String relNodeEvent;
    private String msgTypes;
    private String content;
    /** 计时起点: 关联节点的创建或完成时间 */
    private LocalDateTime startTime;
    private LocalDateTime triggerTime;
    /** 两次提醒间隔(分钟) */
    private Integer sendInterval;
    private Integer sendTimes;
    private Integer sentTimes;

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        // Only startTime, triggerTime and sentTimes form the compared state, so for a reminder
        // this command has loaded, a change to any other field alone does not make the engine
        // write it at flush.
        Map<String, Object> state = new HashMap<>();
        state.put("startTime", startTime);
        state.put("triggerTime", triggerTime);
        state.put("sentTimes", sentTimes);
        return state;
    }
}
