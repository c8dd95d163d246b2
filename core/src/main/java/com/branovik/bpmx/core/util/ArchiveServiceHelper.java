/*
 * Static entry points that look up the HiTaskService bean at call time and forward to it.
 */
package com.branovik.bpmx.core.util;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.service.HiTaskService;
import com.branovik.bpmx.core.vo.task.HiTaskVO;

import java.util.List;
import java.util.Map;

/**
 * 已办的查询入口：archive 为 true 时查已归档实例的已办，否则查未归档的
 */
public class ArchiveServiceHelper {

    /**
     * Sets the "archive" param that HiTaskServiceImpl.prepare reads, changing the caller's filter
     * in place, then returns doneList's page.
     */
    public static PageList<HiTaskVO> findHiTaskByQueryFilter(QueryFilter<HiTaskVO> queryFilter, boolean archive) {
        queryFilter.addParams("archive", archive);
        return SpringUtil.getBean(HiTaskService.class).doneList(queryFilter);
    }

    /**
     * Forwards unchanged; userId may be empty, and then the current user is used.
     */
    public static List<Map<String, Object>> countDoneByType(boolean archive, String userId) {
        return SpringUtil.getBean(HiTaskService.class).countDoneByType(archive, userId);
    }
}
