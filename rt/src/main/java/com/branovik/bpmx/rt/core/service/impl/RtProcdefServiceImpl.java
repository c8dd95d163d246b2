/*
 * Overrides the core process-definition service as the primary bean and adds start-page views over
 * the definitions the current user may start. Each view is built on the inherited listByAuthCheck.
 * The card and count views drop paging and work on the full authorised list, while the page view
 * passes the filter through unchanged.
 */
package com.branovik.bpmx.rt.core.service.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.service.impl.ProcdefServiceImpl;
import com.branovik.bpmx.core.service.impl.ProcinstServiceImpl;
import com.branovik.bpmx.core.vo.procdef.ProcdefVO;
import com.branovik.bpmx.rt.core.service.RtProcdefService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Primary
@Service
public class RtProcdefServiceImpl extends ProcdefServiceImpl implements RtProcdefService {

    @Override
    public Map<String, List<ProcdefVO>> startCardList(QueryFilter<ProcdefVO> queryFilter, Integer cardSize) {
        List<ProcdefVO> all = listByAuthCheck(queryFilter.withOutPage()).getRows();
        // A null or non-positive cardSize means no limit. For example, cardSize 3 with a category
        // holding 5 definitions keeps that category's first 3.
        int size = cardSize == null || cardSize <= 0 ? Integer.MAX_VALUE : cardSize;
        // A LinkedHashMap keeps categories in the order their first definition appears. Null
        // category ids are grouped under "".
        return all.stream().collect(Collectors.groupingBy(d -> StrUtil.nullToEmpty(d.getCategoryId()), LinkedHashMap::new,
                Collectors.collectingAndThen(Collectors.toList(), l -> l.stream().limit(size).toList())));
    }

    @Override
    public PageList<ProcdefVO> startPageList(QueryFilter<ProcdefVO> queryFilter) {
        return listByAuthCheck(queryFilter);
    }

    @Override
    public List<Map<String, Object>> countAuthCheckGroupByType(QueryFilter<ProcdefVO> queryFilter) {
        List<ProcdefVO> all = listByAuthCheck(queryFilter.withOutPage()).getRows();
        // Counts definitions per category over the unpaged authorised list, with uncategorised
        // definitions counted under "".
        return ProcinstServiceImpl.countBy(all.stream().map(d -> StrUtil.nullToEmpty(d.getCategoryId())).toList());
    }
}
