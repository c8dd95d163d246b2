/*
 * Runs an ad-hoc Groovy script with caller-supplied variables through GroovyScriptEngine and
 * returns its result. Only administrators may run it, and any failure is returned as an error
 * result rather than thrown.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.base.core.common.groovy.GroovyScriptEngine;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.persistence.entity.CommonScriptEntity;
import com.branovik.bpmx.core.service.CommonScriptService;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.rt.vo.ScriptTestVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 常用脚本 前端控制器
 * </p>
 */
@Tag(name = "常用脚本控制器")
@RestController
@RequestMapping("/commonScript/v1/")
public class CommonScriptController extends BpmxController<CommonScriptService, CommonScriptEntity> {
    @Resource
    GroovyScriptEngine groovyScriptEngine;

    @PostMapping("executeScript")
    @Operation(summary = "执行脚本", description = "执行脚本")
    public CommonResult<Object> executeScript(@Valid @RequestBody ScriptTestVO scriptTestVO) throws Exception {
        // The admin check comes before any script code runs, so other users get an error result
        // and nothing is executed.
        if (!ContextUtil.getCurrUser().isAdmin()) {
            return CommonResult.error("只有管理员可以执行脚本");
        }
        try {
            // The request's variables are handed to the engine together with the script text, and
            // whatever object the script yields becomes the response data.
            Object obj = groovyScriptEngine.executeObject(
                    scriptTestVO.getScript(),
                    scriptTestVO.getVariables());
            return new CommonResult<Object>(true, "执行成功！", obj);
        } catch (Exception e) {
            // Any exception from the script is caught, and its message is appended to the error
            // text so the caller can see why it failed.
            return CommonResult.error("执行失败，请检查脚本！" + e.getMessage());
        }
    }
}
