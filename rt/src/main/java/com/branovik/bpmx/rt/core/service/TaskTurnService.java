/*
 * Handles reassignment of a task by its current executor and recovery of that task before it is
 * handled, on top of the base service for TaskTurnEntity.
 */
package com.branovik.bpmx.rt.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.service.BpmxBaseService;
import com.branovik.bpmx.rt.core.persistence.entity.TaskTurnEntity;
import com.branovik.bpmx.rt.core.persistence.manager.TaskTurnManager;
import com.branovik.bpmx.rt.core.vo.AssignParamVO;

public interface TaskTurnService extends BpmxBaseService<TaskTurnManager, TaskTurnEntity> {

    /** 当前执行人把任务转给 param.userId */
    CommonResult<String> turnTask(AssignParamVO param);

    /** 转办人在任务处理前把它收回 */
    CommonResult<String> recoverTask(String taskId);
}
