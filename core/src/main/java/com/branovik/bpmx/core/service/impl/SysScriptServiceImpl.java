/*
 * Runs a Groovy script as a test and wraps the outcome in a CommonResult. The script text comes
 * from the request, or from the stored script with the given id.
 */
package com.branovik.bpmx.core.service.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.groovy.GroovyScriptEngine;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.persistence.entity.SysScriptEntity;
import com.branovik.bpmx.core.persistence.manager.SysScriptManager;
import com.branovik.bpmx.core.service.SysScriptService;
import com.branovik.bpmx.core.vo.TestScriptVO;

import jakarta.annotation.Resource;

import java.util.HashMap;

import org.springframework.stereotype.Service;

@Service
public class SysScriptServiceImpl extends BpmxBaseServiceImpl<SysScriptManager, SysScriptEntity> implements SysScriptService {

    @Resource
    GroovyScriptEngine groovyScriptEngine;

    @Override
    public CommonResult<Object> testScript(TestScriptVO param) {
        // Script text in the request wins. Blank text with an id loads the stored script, and an
        // unknown id leaves it null, which the blank check below rejects.
        String script = param.getScript();
        if (StrUtil.isBlank(script) && StrUtil.isNotBlank(param.getId())) {
            SysScriptEntity stored = get(param.getId());
            script = stored == null ? null : stored.getScript();
        }
        if (StrUtil.isBlank(script)) {
            return CommonResult.error("脚本不能为空");
        }
        try {
            // Null params become an empty map. The script result is returned as the data. Any
            // Exception is caught and turned into an error whose message ends with the exception's
            // message, so script failures never reach the caller.
            Object result = groovyScriptEngine.executeObject(script, param.getParams() == null ? new HashMap<>() : param.getParams());
            return new CommonResult<>(true, "执行成功！", result);
        } catch (Exception e) {
            return CommonResult.error("执行失败，请检查脚本！" + e.getMessage());
        }
    }
}
