/*
 * Lets the current user mark process definitions as favourites, remove them and list them, with
 * each favourite identified by its definition key. The write endpoints take the user id from
 * ContextUtil and pass it, with one key or a list of keys, to the inherited bpmxBaseService. The
 * read endpoint first builds a map of the main definitions the caller is allowed to see. It then
 * loads the user's stored favourites and copies the name and id from that map onto each matching
 * favourite.
 */
package com.branovik.bpmx.rt.controller;

import cn.hutool.core.util.ObjUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.persistence.entity.FlowCollectEntity;
import com.branovik.bpmx.core.service.FlowCollectService;
import com.branovik.bpmx.core.service.ProcdefService;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.vo.procdef.ProcdefVO;
import com.branovik.bpmx.rt.mapstruct.FlowCollectEntityConvert;
import com.branovik.bpmx.rt.vo.FlowCollectVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：用户流程收藏表 控制器定义
 * </pre>
 */
@Tag(name = "用户流程收藏表")
@RestController
@RequestMapping("/flow-collect/v1/")
public class FlowCollectController extends BpmxController<FlowCollectService, FlowCollectEntity> {

    /**
     * Used only by getCollect, to fetch the definitions that pass the caller's permission check.
     */
    @Resource
    ProcdefService procdefService;

    /**
     * Turns the FlowCollectEntity rows into the FlowCollectVO objects that getCollect returns.
     */
    @Resource
    FlowCollectEntityConvert flowCollectEntityConvert;

    @GetMapping(value = "collect")
    @Operation(summary ="设置常用流程", description = "设置常用流程")
    @Parameters({
            @Parameter(name = "defKey", description = "流程定义key", required = true, in = ParameterIn.QUERY),
    })
    public CommonResult<String> collect(@RequestParam String defKey) throws Exception {
        // The user comes from the request context, not from a parameter, so this endpoint cannot
        // act for another user.
        bpmxBaseService.saveCollect(ContextUtil.getCurrentUserId(), defKey);
        return CommonResult.ok();
    }

    @GetMapping(value = "cancel")
    @Operation(summary ="取消常用流程", description = "取消常用流程")
    @Parameters({
            @Parameter(name = "defKey", description = "流程定义key", required = true, in = ParameterIn.QUERY),
    })
    public CommonResult<String> cancel(@RequestParam String defKey) throws Exception {
        bpmxBaseService.cancelCollect(ContextUtil.getCurrentUserId(), defKey);
        return CommonResult.ok();
    }

    @PostMapping(value = "collectBatch")
    @Operation(summary ="批量设置常用流程（首页使用）", description = "批量设置常用流程（首页使用）")

    public CommonResult<String> collectBatch(@RequestBody List<String> defKeys) throws Exception {
        // The body is a JSON array of definition keys, such as ["leave","expense"], and it is sent
        // to the service in one call for the current user.
        bpmxBaseService.saveCollectBatch(ContextUtil.getCurrentUserId(), defKeys);
        return CommonResult.ok();
    }



    @GetMapping(value = "getCollect")
    @Operation(summary ="获取常用流程", description = "获取常用流程")
    public List<FlowCollectVO> getCollect() throws Exception {
        // withOutPage asks for every matching row, so the map holds all accessible definitions and
        // not just the first page.
        QueryFilter<ProcdefVO> filter = QueryFilter.build().withOutPage();
        // Only rows with is_main_ equal to 1 are used, so each definition key is expected to
        // appear once.
        filter.addFilter("is_main_", 1, QueryOP.EQUAL);
        // Collectors.toMap throws IllegalStateException if two rows share a key, so this relies on
        // the is_main_ filter returning one row per key.
        Map<String, ProcdefVO> hasRightDefMap = procdefService.listByAuthCheck(filter).getRows().stream().collect(Collectors.toMap(r -> r.getKey(), r -> r));
        // If the caller can see no definitions, the result is empty and the favourites are never
        // loaded.
        if(ObjUtil.isEmpty(hasRightDefMap)){
            return List.of();
        }

        // A user with no stored favourites also gets an empty list.
        List<FlowCollectEntity> collect = bpmxBaseService.getCollect(ContextUtil.getCurrentUserId());
        if (ObjUtil.isEmpty(collect)){
            return List.of();
        }
        List<FlowCollectVO> vos = flowCollectEntityConvert.dtoList2voList(collect);
        Iterator<FlowCollectVO> iterator = vos.iterator();
        while (iterator.hasNext()) {
            FlowCollectVO vo = iterator.next();
            ProcdefVO procdefVO = hasRightDefMap.get(vo.getDefKey());
            // A favourite whose key is missing from the map stays in the result but has no name or
            // id. For example, with favourites A and B and only A in the map, both are returned
            // and only A gets defName and defId.
            if (ObjUtil.isNotEmpty(procdefVO)) {
                vo.setDefName(procdefVO.getName());
                vo.setDefId(procdefVO.getId());
            }
        }

        return vos;
    }
}
