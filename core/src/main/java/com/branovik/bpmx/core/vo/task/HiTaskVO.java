/*
 * Carries one historic task: its ids, instance and definition, node, auditor, status and opinion,
 * its creation and completion times with duration, and the instance's status and current node.
 */
package com.branovik.bpmx.core.vo.task;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class HiTaskVO {
    private String id;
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
    private Long duration;
    private String categoryId;
    private String instStatus;
    private String currentNodeId;
    private String currentNodeName;
}
