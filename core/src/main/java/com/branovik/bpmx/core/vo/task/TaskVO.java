/*
 * Carries one running task: its id, name and subject, its instance, definition, node and parent
 * ids, its assignee, owner and candidates, status, priority, creation and due times, isTop flag
 * and category.
 */
package com.branovik.bpmx.core.vo.task;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class TaskVO {
    private String id;
    private String name;
    private String subject;
    private String procInstId;
    private String procDefId;
    private String procDefKey;
    private String procDefName;
    private String nodeId;
    private String assignee;
    private String assigneeName;
    private String ownerId;
    private String candidates;
    private String status;
    private Integer priority;
    private LocalDateTime createTime;
    private LocalDateTime dueDate;
    private Integer isTop;
    private String parentId;
    private String categoryId;
}
