/*
 * Read-only dictionary lookups that go straight to CommonService. One endpoint returns the entries
 * for a single dictionary key, and the other returns every dictionary as a map of entry lists.
 * This controller has no base class and holds no state other than the injected service.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.bpmx.core.annotation.Dict;
import com.branovik.bpmx.core.service.CommonService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 描述：通用控制器
 */
@Tag(name = "通用控制器")
@RestController
@RequestMapping("/rt-common/v1/")
public class RtCommonController {

    @Resource
    CommonService commonService;


    /**
     * The dictKey path segment is passed through unchanged.
     */
    @GetMapping(value = "dict/{dictKey}")
    @Operation(summary = "根据字典类型获取字典", description = "根据字典类型获取字典")
    public List<Dict> dict(@PathVariable(value = "dictKey") String dictKey) {
        return commonService.getDictsByDictKey(dictKey);
    }

    /**
     * This overload takes no arguments, and Spring tells the two dict methods apart by their
     * request mappings, not by their names.
     */
    @GetMapping(value = "dict-list")
    @Operation(summary = "获取所有字典", description = "获取所有字典")
    public Map<String, List<Dict>> dict() {
        return commonService.getDictList();
    }

}
