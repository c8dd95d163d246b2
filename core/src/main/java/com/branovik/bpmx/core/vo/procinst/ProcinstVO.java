/*
 * Carries one process instance record: its own id, the engine ids of the instance, its root and
 * its super instance, its definition, subject, business key and status, its start and end times
 * with duration, the starter, creator and last updater, and its current node.
 */
package com.branovik.bpmx.core.vo.procinst;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class ProcinstVO {
    private String id;
    private String procInstId;
    private String rootProcInstId;
    private String superProcInstId;
    private String procDefId;
    private String procDefKey;
    private String procDefName;
    private String subject;
    private String businessKey;
    private String sysCode;
    private String status;
    /**
     * dele, forbidden, supportMobile and urgentState are boxed Integers, so each one can be null
     * as well as hold a number.
     */
    private Integer dele;
    private Integer forbidden;
    private Integer supportMobile;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private Long duration;
    private String startUserId;
    private String startUserName;
    private String categoryId;
    private Integer urgentState;
    private String endReason;
    private String createdBy;
    private String createdByName;
    private String createdByOrgId;
    private LocalDateTime createdTime;
    private String updatedByName;
    private LocalDateTime updatedTime;
    private String currentNodeId;
    private String currentNodeName;
}
