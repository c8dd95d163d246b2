/*
 * Entity for a pending task, whose status takes one of the five string constants declared at the
 * top. The persistent state tracks assignee, assigneeName, ownerId, candidates, status, priority,
 * dueDate, isTop, procInstId and subject, so only changes to these are written back. Edits that
 * touch only name, node, execution, definition, parent or category fields are not detected.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 待办任务。引擎任务的 id 与之相同；征询/加签产生的任务没有引擎任务(parentId 指向原任务)
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class BpmxTaskEntity extends BpmxBaseEntity {
    /**
     * The status constants are plain strings, so comparisons must use equals rather than ==.
     */
    public static final String STATUS_NORMAL = "normal";
    public static final String STATUS_TRANS = "trans";
    public static final String STATUS_INQU = "inqu";
    public static final String STATUS_SIGN = "sign";
    public static final String STATUS_WAIT = "wait";

    private String name;
    private String subject;
    private String procInstId;
    private String procDefId;
    private String procDefKey;
    private String procDefName;
    private String nodeId;
    private String executionId;
    private String assignee;
    private String assigneeName;
    private String ownerId;
    private String candidates;
    private String status;
    private Integer priority;
    private LocalDateTime dueDate;
    /**
     * isTop and priority are boxed Integers and may be null.
     */
    private Integer isTop;
    private String parentId;
    private String categoryId;

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("assignee", assignee);
        state.put("assigneeName", assigneeName);
        state.put("ownerId", ownerId);
        state.put("candidates", candidates);
        state.put("status", status);
        state.put("priority", priority);
        state.put("dueDate", dueDate);
        state.put("isTop", isTop);
        state.put("procInstId", procInstId);
        state.put("subject", subject);
        return state;
    }
}
