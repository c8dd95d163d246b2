/*
 * Carries one saved common phrase with its revision, approval action and sort order; validation
 * rejects blank content.
 */
package com.branovik.bpmx.core.vo;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class CommonPhrasesVo {
    private String id;
    private Integer rev;
    @NotBlank(message = "常用语不能为空")
    private String content;
    private String approvalAction;
    private Integer sort;
}
