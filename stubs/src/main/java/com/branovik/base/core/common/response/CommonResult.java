package com.branovik.base.core.common.response;

import com.branovik.base.core.enums.global.ResponseInfoEnums;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the base framework's response body: {state, message, value, code}.
 */
@Data
@NoArgsConstructor
public class CommonResult<T> {

    private Boolean state;
    private String message;
    private T value;
    private int code;

    public CommonResult(boolean state, String message) {
        this(state, message, null);
    }

    public CommonResult(boolean state, String message, T value) {
        this.state = state;
        this.message = message;
        this.value = value;
        this.code = state ? ResponseInfoEnums.SUCCESS_OPTION.getCode() : ResponseInfoEnums.FAIL_OPTION.getCode();
    }

    public static <T> CommonResult<T> ok() {
        return new CommonResult<>(true, ResponseInfoEnums.SUCCESS_OPTION.getMessage());
    }

    public static <T> CommonResult<T> success(T value) {
        return new CommonResult<>(true, ResponseInfoEnums.SUCCESS_OPTION.getMessage(), value);
    }

    public static <T> CommonResult<T> error(String message) {
        return new CommonResult<>(false, message);
    }

    public static <T> CommonResult<T> fail(String message) {
        return error(message);
    }

    public static <T> CommonResult<T> result(ResponseInfoEnums info) {
        CommonResult<T> result = new CommonResult<>(info == ResponseInfoEnums.SUCCESS_OPTION, info.getMessage());
        result.code = info.getCode();
        return result;
    }

    @SuppressWarnings("unchecked")
    public <E> CommonResult<E> message(String message) {
        this.message = message;
        return (CommonResult<E>) this;
    }

    @SuppressWarnings("unchecked")
    public <E> CommonResult<E> value(E value) {
        ((CommonResult<E>) this).value = value;
        return (CommonResult<E>) this;
    }
}
