/*
 * One urge log entry in which receiver ids, their names and message types are each kept as a
 * single string, along with the creator and the creation time.
 */
package com.branovik.bpmx.rt.core.vo;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class UrgentLogVO {
    private String id;
    private String instId;
    private String subject;
    private String taskId;
    private String nodeId;
    private String nodeName;
    private String receiverIds;
    private String receiverNames;
    private String msgTypes;
    private String content;
    private String createdBy;
    private String createdByName;
    private LocalDateTime createdTime;
}
