/*
 * Service over exception log entities that, besides generic CRUD, offers deleteLog taking a day
 * count and reporting its outcome as a CommonResult.
 */
package com.branovik.bpmx.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.persistence.entity.ExceptionLogEntity;
import com.branovik.bpmx.core.persistence.manager.ExceptionLogManager;

public interface ExceptionLogService extends BpmxBaseService<ExceptionLogManager, ExceptionLogEntity> {

    CommonResult<String> deleteLog(Integer beforeDays);
}
