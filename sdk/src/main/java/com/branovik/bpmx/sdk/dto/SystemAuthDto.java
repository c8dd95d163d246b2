/*
 * Lombok data class holding an app key and its secret.
 */
package com.branovik.bpmx.sdk.dto;

import lombok.Data;

@Data
public class SystemAuthDto {
    private String appKey;
    private String appSecret;
}
