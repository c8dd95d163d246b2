package com.branovik.base.core.enums.global;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Stand-in for the base framework's common response codes and messages.
 */
@Getter
@AllArgsConstructor
public enum ResponseInfoEnums {
    SUCCESS_OPTION(200, "操作成功"),
    FAIL_OPTION(500, "操作失败"),
    REQUIRED_ERROR(400, "必填参数不能为空");

    private final int code;
    private final String message;
}
