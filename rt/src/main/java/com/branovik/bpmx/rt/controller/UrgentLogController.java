/*
 * Serves the urgent-reminder records of one process instance over HTTP, alongside the generic
 * endpoints inherited from BpmxController. getUrgentLog builds an unpaged filter, passes it to the
 * inherited service to fetch the matching entities, and turns them into view objects through the
 * injected converter before returning them.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.Direction;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.rt.core.mapstruct.UrgentLogEntityConvert;
import com.branovik.bpmx.rt.core.persistence.entity.UrgentLogEntity;
import com.branovik.bpmx.rt.core.service.UrgentLogService;
import com.branovik.bpmx.rt.core.vo.UrgentLogVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "流程催办记录表")
@RestController
@RequestMapping(value="/urgent-log/v1/")
public class UrgentLogController extends BpmxController<UrgentLogService, UrgentLogEntity> {

	/**
	 * Injected by Spring; getUrgentLog needs it to turn the queried entities into UrgentLogVO
	 * items.
	 */
	@Resource
	UrgentLogEntityConvert urgentLogEntityConvert;

	/**
	 * instId is a required query parameter, so a request without it fails before this body runs;
	 * an empty instId is put into the filter unchanged.
	 */
	@Operation(summary = "根据实例id查询催办记录", description = "根据实例id查询催办记录")
    @GetMapping("getUrgentLog")
    @Parameters({
        @Parameter(name = "instId", description = "流程实例id", required = true, in= ParameterIn.QUERY),
    })
    public List<UrgentLogVO> getUrgentLog(@RequestParam String  instId) throws Exception {
		QueryFilter<UrgentLogEntity> queryFilter = QueryFilter.build().withOutPage();
		// Matches rows whose INST_ID_ column equals instId exactly. Because the filter is unpaged,
		// the whole match set goes to queryNoPage rather than a single page.
		queryFilter.addFilter("INST_ID_", instId, QueryOP.EQUAL);
		// Sorts by created_time_ in descending order, so the most recently created reminder comes
		// first in the returned list.
		queryFilter.setDefaultSort("created_time_", Direction.DESC);
		List<UrgentLogEntity> urgentLogEntityList = bpmxBaseService.queryNoPage(queryFilter);
		return urgentLogEntityConvert.dtoList2voList(urgentLogEntityList);
    }

}
