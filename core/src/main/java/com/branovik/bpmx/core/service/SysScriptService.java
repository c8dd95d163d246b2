package com.branovik.bpmx.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.vo.TestScriptVO;
import com.branovik.bpmx.core.persistence.entity.SysScriptEntity;
import com.branovik.bpmx.core.persistence.manager.SysScriptManager;

public interface SysScriptService extends BpmxBaseService<SysScriptManager, SysScriptEntity> {

    /** Runs the script (or the stored one of id) with the params; a failure is a failed result. */
    CommonResult<Object> testScript(TestScriptVO param);
}
