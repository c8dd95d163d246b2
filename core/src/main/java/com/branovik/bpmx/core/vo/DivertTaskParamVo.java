package com.branovik.bpmx.core.vo;

import lombok.Data;

/**
 * 把 fromUserId 的任务(taskIds 为空时为全部)转给 toUserId
 */
@Data
public class DivertTaskParamVo {
    private String fromUserId;
    private String toUserId;
    private String taskIds;
    private String opinion;
}
