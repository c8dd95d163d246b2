/*
 * Holds an executor change request; no field carries a validation constraint.
 */
package com.branovik.bpmx.rt.core.vo;

import lombok.Data;

/**
 * 修改任务执行人：userIds 一个时直接指派，多个时作为候选人
 */
@Data
public class SetTaskExecutorVO {
    private String taskId;
    private String userIds;
    private String opinion;
}
