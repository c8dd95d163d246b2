/*
 * Service for runtime tasks: fetching one with an existence check, the current user's to-do page
 * and its count, to-do counts grouped by type, the tasks of one instance, and conversion of
 * entities to view objects.
 */
package com.branovik.bpmx.core.service;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxTaskManager;
import com.branovik.bpmx.core.vo.task.TaskVO;

import java.util.List;
import java.util.Map;

public interface BpmxTaskService extends BpmxBaseService<BpmxTaskManager, BpmxTaskEntity> {

    BpmxTaskEntity getAndValidateExist(String taskId);

    /** 当前用户的待办(执行人是自己，或自己是候选人且未被锁定) */
    PageList<TaskVO> todoList(QueryFilter<TaskVO> queryFilter);

    long todoCount(QueryFilter<TaskVO> queryFilter);

    List<Map<String, Object>> countTodoByType();

    List<BpmxTaskEntity> getByInstId(String instId);

    List<TaskVO> toVOs(List<BpmxTaskEntity> list);
}
