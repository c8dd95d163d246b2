package com.branovik.bpmx.rt.core.vo;

import lombok.Data;

/**
 * 转办参数: 把任务 taskId 转给 userId, msgTypes 为通知方式
 */
@Data
public class AssignParamVO {
    private String taskId;
    private String userId;
    private String opinion;
    private String msgTypes;
}
