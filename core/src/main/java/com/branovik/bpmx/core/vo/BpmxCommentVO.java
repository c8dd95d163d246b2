/*
 * Carries one approval comment record: the process definition, instance, root instance, task and
 * node it belongs to, the auditor and owner with their names, its status, message, files and
 * cause, and its creation and update times.
 */
package com.branovik.bpmx.core.vo;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class BpmxCommentVO {
    private String id;
    private String procDefId;
    private String procDefKey;
    private String procInstId;
    private String rootInstId;
    private String subject;
    private String taskId;
    private String nodeId;
    private String nodeName;
    private String auditor;
    private String auditorName;
    private String ownerId;
    private String ownerName;
    private String status;
    private String message;
    private String files;
    private String cause;
    private LocalDateTime createdTime;
    private LocalDateTime updatedTime;
}
