/*
 * Applies to all REST controllers, turning any thrown BaseException into a response body rather
 * than an error page.
 */
package com.branovik.bpmx.rt.core.conf;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;

import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/** 业务异常(如 getAndValidateExist 找不到数据)以失败的 CommonResult 返回 */
@RestControllerAdvice
public class RtExceptionHandler {

    @ExceptionHandler(BaseException.class)
    public CommonResult<String> handle(BaseException e) {
        // Only the exception message is carried into the failure result.
        return CommonResult.fail(e.getMessage());
    }
}
