/*
 * Task page parameters: taskId must be non-blank, leaderId is optional, and formDevice defaults to
 * pc.
 */
package com.branovik.bpmx.rt.core.vo;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class TaskPageParamVO {
    @NotBlank
    private String taskId;
    private String leaderId;
    private String formDevice = "pc";
}
