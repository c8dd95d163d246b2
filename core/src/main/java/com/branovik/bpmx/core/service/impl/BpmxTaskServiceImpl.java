/*
 * Lists and counts the current user's to-do tasks and converts task entities to TaskVOs. userQuery
 * builds the visibility rule from the user id and the user's group ids. page adds a default sort
 * and hands filtering, sorting and paging to listByQueryFilter. The count methods reuse the same
 * query.
 */
package com.branovik.bpmx.core.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.Direction;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxTaskManager;
import com.branovik.bpmx.core.service.BpmxQuery;
import com.branovik.bpmx.core.service.BpmxTaskService;
import com.branovik.bpmx.core.util.BpmCoreUtil;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.vo.task.TaskVO;
import com.branovik.uc.feign.client.model.BaseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class BpmxTaskServiceImpl extends BpmxBaseServiceImpl<BpmxTaskManager, BpmxTaskEntity> implements BpmxTaskService {

    @Override
    public BpmxTaskEntity getAndValidateExist(String taskId) {
        // A blank id skips the lookup. Blank and unknown ids both end in the same exception.
        BpmxTaskEntity task = StrUtil.isBlank(taskId) ? null : get(taskId);
        if (task == null) {
            throw new BaseException("任务不存在或已被处理：" + taskId);
        }
        return task;
    }

    @Override
    public PageList<TaskVO> todoList(QueryFilter<TaskVO> queryFilter) {
        return page(userQuery(ContextUtil.getCurrentUserId()), queryFilter);
    }

    /** 执行人为 userId，或无执行人且 userId(或其所在组)在候选人中 */
    protected BpmxQuery<BpmxTaskEntity> userQuery(String userId) {
        BaseUser user = BpmCoreUtil.getUser(userId);
        // The list starts with the user id (empty when null) and gets the group ids only when the
        // user resolves. The ArrayList wrap is needed because List.of cannot take addAll.
        List<String> ids = new ArrayList<>(List.of(StrUtil.nullToEmpty(userId)));
        if (user != null) {
            ids.addAll(user.getGroupIds());
        }
        // Builds "(ASSIGNEE_ = u OR (ASSIGNEE_ IS NULL AND (CANDIDATES_ LIKE '%,u,%' OR
        // CANDIDATES_ LIKE '%,g1,%' …)))". The commas around each id match only a whole
        // comma-delimited entry, so "12" does not match ",123,".
        return createBpmxBaseQuery().nested(q -> q.eq("ASSIGNEE_", userId).or().nested(n -> n.isNull("ASSIGNEE_")
                .nested(c -> {
                    // The first id is joined without or() and each later id with OR.
                    for (int i = 0; i < ids.size(); i++) {
                        (i == 0 ? c : c.or()).like("CANDIDATES_", "," + ids.get(i) + ",");
                    }
                })));
    }

    protected PageList<TaskVO> page(BpmxQuery<BpmxTaskEntity> query, QueryFilter<TaskVO> queryFilter) {
        if (queryFilter.getSorter() == null || queryFilter.getSorter().isEmpty()) {
            // Pinned tasks come first, then the newest, but only when the filter has no sorter.
            query.orderBy("IS_TOP_", Direction.DESC).orderBy("CREATED_TIME_", Direction.DESC);
        }
        PageList<BpmxTaskEntity> page = query.listByQueryFilter(queryFilter);
        // Only the rows are converted; total and paging numbers are copied from the entity page.
        return new PageList<>(toVOs(page.getRows()), page.getTotal(), page.getPage(), page.getPageSize());
    }

    @Override
    public long todoCount(QueryFilter<TaskVO> queryFilter) {
        return todoList(queryFilter).getTotal();
    }

    @Override
    public List<Map<String, Object>> countTodoByType() {
        // Loads every to-do task without paging before counting by category.
        return countByType(userQuery(ContextUtil.getCurrentUserId()).list());
    }

    protected List<Map<String, Object>> countByType(List<BpmxTaskEntity> list) {
        // A null category id becomes "" so it is counted under an empty key.
        return ProcinstServiceImpl.countBy(list.stream().map(t -> StrUtil.nullToEmpty(t.getCategoryId())).toList());
    }

    @Override
    public List<BpmxTaskEntity> getByInstId(String instId) {
        return createBpmxBaseQuery().eq("PROC_INST_ID_", instId).list();
    }

    @Override
    public List<TaskVO> toVOs(List<BpmxTaskEntity> list) {
        return list.stream().map(t -> {
            // Same-named properties are copied; createdTime is set separately because the VO calls
            // it createTime.
            TaskVO vo = BeanUtil.copyProperties(t, TaskVO.class);
            vo.setCreateTime(t.getCreatedTime());
            return vo;
        }).toList();
    }
}
