/*
 * Manual urging of task executors, on top of the base service for UrgentLogEntity, which stores
 * one urge record per task.
 */
package com.branovik.bpmx.rt.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.service.BpmxBaseService;
import com.branovik.bpmx.rt.core.persistence.entity.UrgentLogEntity;
import com.branovik.bpmx.rt.core.persistence.manager.UrgentLogManager;
import com.branovik.bpmx.rt.core.vo.TaskUrgentVO;

public interface UrgentLogService extends BpmxBaseService<UrgentLogManager, UrgentLogEntity> {

    /**
     * 人工催办: 给 vo.taskId 的任务(为空时实例 vo.instId 的所有待办)的执行人发催办通知, 每个任务记一条催办记录
     */
    CommonResult<String> urgent(TaskUrgentVO vo);
}
