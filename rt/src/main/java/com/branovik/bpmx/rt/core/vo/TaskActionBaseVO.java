/*
 * Common task action parameters; nothing is validated, so taskId, instId and the other fields may
 * arrive null.
 */
package com.branovik.bpmx.rt.core.vo;

import lombok.Data;

/**
 * 任务操作的基本参数；审批人撤回时 taskId 为已办任务id
 */
@Data
public class TaskActionBaseVO {
    private String taskId;
    private String instId;
    private String opinion;
    private String files;
    private String notifyType;
}
