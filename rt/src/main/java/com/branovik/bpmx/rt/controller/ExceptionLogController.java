/*
 * Exposes a single REST endpoint that clears process exception log entries older than a given
 * number of days. It passes the beforeDays query value straight to ExceptionLogService and returns
 * that service's result unchanged.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.persistence.entity.ExceptionLogEntity;
import com.branovik.bpmx.core.service.ExceptionLogService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 流程异常日志 前端控制器
 * </p>
 */
@Tag(name = "流程异常日志")
@RestController
@RequestMapping("/exception-log/v1/")
public class ExceptionLogController extends BpmxController<ExceptionLogService, ExceptionLogEntity> {

    @DeleteMapping(value = "/deleteLog")
    @Operation(summary = "删除日志", description = "删除日志")
    @Parameters({
            @Parameter(name = "beforeDays", description = "多少天前", required = true, in = ParameterIn.QUERY)
    })
    public CommonResult<String>  deleteLog(Integer beforeDays) {
       // beforeDays is bound from the query string. When it is absent it is null, and that value
       // reaches the service unchanged.
       return bpmxBaseService.deleteLog(beforeDays);
    }
}
