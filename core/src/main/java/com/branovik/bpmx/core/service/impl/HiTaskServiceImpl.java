/*
 * Serves a user's done tasks: paged lists, totals and per-category counts, split between instances
 * that are archived and those that are not, plus moving done tasks from one user to another.
 * prepare is the shared step: it adds the auditor filter and the archive filter to a QueryFilter,
 * and doneList, doneCount and countDoneByType all pass through it before querying. The archive
 * choice travels in the filter as the "archive" param, which callers such as ArchiveServiceHelper
 * set.
 */
package com.branovik.bpmx.core.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.Direction;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.bpmx.core.enums.dict.CommentStatusEnum;
import com.branovik.bpmx.core.persistence.entity.HiTaskEntity;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.persistence.manager.HiTaskManager;
import com.branovik.bpmx.core.service.BpmxCommentService;
import com.branovik.bpmx.core.service.HiTaskService;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.core.util.BpmCoreUtil;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.vo.DivertTaskParamVo;
import com.branovik.bpmx.core.vo.task.HiTaskVO;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class HiTaskServiceImpl extends BpmxBaseServiceImpl<HiTaskManager, HiTaskEntity> implements HiTaskService {
    /**
     * Status keys that count as done, built once from BpmxCommentService.DONE_STATUS. doneCount
     * and countDoneByType filter on them; doneList does not.
     */
    private static final List<String> DONE = BpmxCommentService.DONE_STATUS.stream().map(CommentStatusEnum::getKey).toList();

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public PageList<HiTaskVO> doneList(QueryFilter<HiTaskVO> queryFilter) {
        // prepare must run before the query. The raw cast is needed because the filter is typed
        // for the VO while the base query works on entities, and toVO converts each row back.
        prepare(queryFilter);
        queryFilter.setDefaultSort("COMPLETE_TIME_", Direction.DESC);
        PageList<HiTaskEntity> page = query((QueryFilter) queryFilter);
        return page.transRowsType(this::toVO);
    }

    /**
     * Changes the caller's filter in place. The auditor is the "userId" param, or the current user
     * when that param is empty. Archived instance ids are reloaded on every call. With "archive"
     * exactly Boolean.TRUE, only those ids are kept; otherwise they are excluded, and no instance
     * filter is added at all when nothing is archived.
     */
    private void prepare(QueryFilter<HiTaskVO> queryFilter) {
        Object userId = queryFilter.getParams().get("userId");
        queryFilter.addFilter("AUDITOR_", ObjUtil.isEmpty(userId) ? ContextUtil.getCurrentUserId() : userId, QueryOP.EQUAL);
        List<String> archived = SpringUtil.getBean(ProcinstService.class).createBpmxBaseQuery().eq("IS_ARCHIVE_", 1).list()
                .stream().map(ProcinstEntity::getId).toList();
        if (Boolean.TRUE.equals(queryFilter.getParams().get("archive"))) {
            // An empty archived list is replaced by a one-element list, so the IN filter is never
            // built from an empty list.
            queryFilter.addFilter("PROC_INST_ID_", archived.isEmpty() ? List.of("") : archived, QueryOP.IN);
        } else if (!archived.isEmpty()) {
            queryFilter.addFilter("PROC_INST_ID_", archived, QueryOP.NOT_IN);
        }
    }

    private HiTaskVO toVO(HiTaskEntity e) {
        return BeanUtil.copyProperties(e, HiTaskVO.class);
    }

    @Override
    public long doneCount(QueryFilter<HiTaskVO> queryFilter) {
        // Adds the status filter to the caller's filter, then reuses doneList and keeps only its
        // total.
        queryFilter.addFilter("STATUS_", DONE, QueryOP.IN);
        return doneList(queryFilter).getTotal();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Map<String, Object>> countDoneByType(boolean archive, String userId) {
        // The filter is unpaged. userId and archive go in as params, so prepare treats them
        // exactly as it does for doneList.
        QueryFilter<HiTaskVO> filter = QueryFilter.build().withOutPage();
        filter.addParams("userId", userId).addParams("archive", archive);
        filter.addFilter("STATUS_", DONE, QueryOP.IN);
        prepare(filter);
        List<HiTaskEntity> list = queryNoPage((QueryFilter) filter);
        // Null category ids become "" so that they form one group. See ProcinstServiceImpl.countBy
        // for the result shape.
        return ProcinstServiceImpl.countBy(list.stream().map(t -> StrUtil.nullToEmpty(t.getCategoryId())).toList());
    }

    @Override
    public CommonResult<String> divertDoneTask(DivertTaskParamVo param) {
        // Both user ids are required; a blank one returns an error before any query runs.
        if (StrUtil.hasBlank(param.getFromUserId(), param.getToUserId())) {
            return CommonResult.error("原用户和目标用户不能为空");
        }
        var query = createBpmxBaseQuery().eq("AUDITOR_", param.getFromUserId());
        // With no task ids, every done task of the source user moves. Otherwise only the
        // comma-separated ids that also belong to the source user move.
        if (StrUtil.isNotBlank(param.getTaskIds())) {
            query.in("ID_", StrUtil.split(param.getTaskIds(), ','));
        }
        List<HiTaskEntity> list = query.list();
        // The target name is looked up once for all rows; getUserName falls back to the id when no
        // user is found.
        String toName = BpmCoreUtil.getUserName(param.getToUserId());
        for (HiTaskEntity hi : list) {
            hi.setAuditor(param.getToUserId());
            hi.setAuditorName(toName);
            // Each row is updated on its own, and the returned message counts the rows that
            // matched the query.
            update(hi);
        }
        return CommonResult.ok().message("已转移" + list.size() + "条已办");
    }
}
