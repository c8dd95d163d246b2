package com.branovik.bpmx.sdk.model;

import lombok.Data;

/**
 * The server's CommonResult as the SDK reads it: {state, message, value, code}.
 */
@Data
public class SdkResult<T> {
    private Boolean state;
    private String message;
    private T value;
    private String code;
}
