/*
 * Holds copy-to parameters: only userId carries a NotBlank constraint with its own message, while
 * the source ids, opinion and files are unconstrained.
 */
package com.branovik.bpmx.rt.core.vo;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

/**
 * 传阅参数: 来源为 taskId(待办)、doneId(已办)或 instId(实例)之一; 各 id 均可逗号分隔多个
 */
@Data
public class CopytoParamVO {
    @NotBlank(message = "传阅用户不能为空")
    private String userId;
    private String taskId;
    private String doneId;
    private String instId;
    private String opinion;
    private String files;
}
