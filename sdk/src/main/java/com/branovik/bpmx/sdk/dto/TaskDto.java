package com.branovik.bpmx.sdk.dto;

import lombok.Data;

/**
 * A row of the server's todo list (its TaskVO); fields the SDK does not know are ignored.
 */
@Data
public class TaskDto {
    private String id;
    private String name;
    private String subject;
    private String procInstId;
    private String procDefId;
    private String procDefKey;
    private String procDefName;
    private String nodeId;
    private String assignee;
    private String ownerId;
    private String status;
    private Integer priority;
    private String createTime;
    private String dueDate;
}
