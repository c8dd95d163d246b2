/*
 * Instance page parameters: instId must be non-blank, formDevice defaults to pc and archive to
 * false.
 */
package com.branovik.bpmx.rt.core.vo;

import jakarta.validation.constraints.NotBlank;

import lombok.Data;

@Data
public class InstPageParamVO {
    @NotBlank
    private String instId;
    private String formDevice = "pc";
    private boolean archive = false;
}
