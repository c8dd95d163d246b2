/*
 * Carries a message about one task; validation requires a non-blank taskId and content, while
 * receiverIds, notifyType and subject may be empty.
 */
package com.branovik.bpmx.core.vo.task;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 针对任务发送消息；receiverIds 为空时发给任务执行人
 */
@Data
public class TaskMessageVO {
    @NotBlank
    private String taskId;
    private String receiverIds;
    private String notifyType;
    private String subject;
    @NotBlank
    private String content;
}
