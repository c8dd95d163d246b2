/*
 * Service over historical task records: the done page and its count, done counts grouped by type
 * for a given user and archive flag, and diverting done tasks, whose outcome comes back as a
 * CommonResult.
 */
package com.branovik.bpmx.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.persistence.entity.HiTaskEntity;
import com.branovik.bpmx.core.persistence.manager.HiTaskManager;
import com.branovik.bpmx.core.vo.DivertTaskParamVo;
import com.branovik.bpmx.core.vo.task.HiTaskVO;

import java.util.List;
import java.util.Map;

public interface HiTaskService extends BpmxBaseService<HiTaskManager, HiTaskEntity> {

    /** 已办：params.userId(默认当前用户)处理过的任务；params.archive 为 true 时只查已归档实例，否则不含已归档实例 */
    PageList<HiTaskVO> doneList(QueryFilter<HiTaskVO> queryFilter);

    long doneCount(QueryFilter<HiTaskVO> queryFilter);

    List<Map<String, Object>> countDoneByType(boolean archive, String userId);

    CommonResult<String> divertDoneTask(DivertTaskParamVo param);
}
