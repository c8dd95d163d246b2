/*
 * Plain request holder with no validation constraint; all four values are single strings.
 */
package com.branovik.bpmx.rt.core.vo;

import lombok.Data;

/**
 * 流转/征询/加签参数：userIds 为接收人(逗号分隔)
 */
@Data
public class TaskTransParamVo {
    private String taskId;
    private String userIds;
    private String opinion;
    private String notifyType;
}
