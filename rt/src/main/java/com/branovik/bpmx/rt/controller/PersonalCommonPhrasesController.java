/*
 * Handles the caller's personal common phrases. Saving always marks a phrase as not global. The
 * paged query always limits results to non-global phrases created by the current user. The lookup
 * by approval action is passed straight to the service.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.enums.dict.WhetherEnum;
import com.branovik.bpmx.core.mapstruct.CommonPhrasesConvert;
import com.branovik.bpmx.core.persistence.entity.CommonPhrasesEntity;
import com.branovik.bpmx.core.service.CommonPhrasesService;
import com.branovik.bpmx.core.vo.CommonPhrasesVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.validation.Valid;

import java.util.List;
import java.util.Optional;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 个人常用语表 控制器定义
 * </pre>
 */
@Tag(name = "个人常用语")
@RestController
@RequestMapping("/personal-common-phrases/v1/")
public class PersonalCommonPhrasesController extends BpmxController<CommonPhrasesService, CommonPhrasesEntity> {

    /**
     * Supplies the current user id for the creator filter in query.
     */
    @Resource
    BaseContext baseContext;

    /**
     * Converts the validated VO into the entity that create stores.
     */
    @Resource
    CommonPhrasesConvert commonPhrasesConvert;

    @Operation(summary = "添加个人常用语", description = "添加个人常用语")
    @PostMapping(value = "/save")
    public void save(@RequestBody @Valid CommonPhrasesVo commonPhrasesVo) {
        CommonPhrasesEntity commonPhrasesEntity = commonPhrasesConvert.vo2dto(commonPhrasesVo);
        // The global flag the client sent is overwritten, so this endpoint only stores personal
        // phrases.
        commonPhrasesEntity.setGlobal(WhetherEnum.FALSE.getKey());
        // Uses the inherited create from BpmxController to persist the entity.
        super.create(commonPhrasesEntity);
    }

    @Override
    @PostMapping(value = "/query", produces = "application/json; charset=utf-8")
    @Operation(summary = "分页查询个人常用语")
    public PageList<CommonPhrasesEntity> query(@RequestBody QueryFilter queryFilter) {
        // These two filters are added to the client's filter, so the client can narrow the results
        // but cannot drop the non-global and own-creator limits.
        queryFilter.addFilter("IS_GLOBAL_", WhetherEnum.FALSE.getKey(), QueryOP.EQUAL);
        queryFilter.addFilter("CREATED_BY_", baseContext.getCurrentUserId(), QueryOP.EQUAL);
        return super.query(queryFilter);
    }

    @GetMapping(value = "/query/{action}")
    @Operation(summary = "查询个人指定类型的常用语")
    public List<CommonPhrasesEntity> queryByAction(@PathVariable Optional<String> action) {
        // The action path segment is passed to the service as an Optional without any checks.
        return bpmxBaseService.queryByApprovalAction(action);
    }

}
