/*
 * Extends the process definition service with start-side queries under an authority filter. These
 * are definitions grouped by category for cards, a paged start list, and counts per category.
 */
package com.branovik.bpmx.rt.core.service;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.service.ProcdefService;
import com.branovik.bpmx.core.vo.procdef.ProcdefVO;

import java.util.List;
import java.util.Map;

public interface RtProcdefService extends ProcdefService {

    /** 按分类分组，每组最多 cardSize 个 */
    Map<String, List<ProcdefVO>> startCardList(QueryFilter<ProcdefVO> queryFilter, Integer cardSize);

    PageList<ProcdefVO> startPageList(QueryFilter<ProcdefVO> queryFilter);

    List<Map<String, Object>> countAuthCheckGroupByType(QueryFilter<ProcdefVO> queryFilter);
}
