/*
 * Urge request parameters; taskId may stay null, and no field is validated.
 */
package com.branovik.bpmx.rt.core.vo;

import lombok.Data;

/**
 * 人工催办：催办实例当前的所有待办(或指定任务)的执行人
 */
@Data
public class TaskUrgentVO {
    private String instId;
    private String taskId;
    private String opinion;
    private String notifyType;
}
