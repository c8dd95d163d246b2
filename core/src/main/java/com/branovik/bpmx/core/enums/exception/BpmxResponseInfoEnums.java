package com.branovik.bpmx.core.enums.exception;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Response codes and messages of the workflow server.
 */
@Getter
@AllArgsConstructor
public enum BpmxResponseInfoEnums {
    SUCCESS_OPTION(200, "操作成功");

    private final int code;
    private final String message;
}
