/*
 * Flat Lombok view of one copy-to entry that pairs definition, instance, task and node identifiers
 * with owner and assignee ids and names, its type, status, opinion, files, a parentId link, and
 * read and creation times.
 */
package com.branovik.bpmx.rt.core.vo;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class CopytoTaskVO {
    private String id;
    private String procDefId;
    private String procDefKey;
    private String procDefName;
    private String categoryId;
    private String instId;
    private String subject;
    private String taskId;
    private String nodeId;
    private String nodeName;
    private String ownerId;
    private String ownerName;
    private String assigneeId;
    private String assigneeName;
    private String type;
    private String status;
    private String opinion;
    private String files;
    private String parentId;
    private LocalDateTime readTime;
    private LocalDateTime createdTime;
}
