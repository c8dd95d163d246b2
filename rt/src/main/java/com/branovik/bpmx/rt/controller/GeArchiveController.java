/*
 * Reads and saves the configuration for archiving process data. The read goes through the
 * inherited service. The save goes to ArchiveService, and its CommonResult is passed back to the
 * client unchanged.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.persistence.entity.GeArchiveEntity;
import com.branovik.bpmx.core.service.GeArchiveService;
import com.branovik.bpmx.rt.core.service.ArchiveService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：流程数据归档配置表 控制器定义
 * </pre>
 */
@Tag(name = "流程数据归档配置表")
@RestController
@RequestMapping("/ge-archive/v1/")
public class GeArchiveController extends BpmxController<GeArchiveService, GeArchiveEntity> {

    /**
     * A separate service, used only by saveArchiveJob.
     */
    @Resource
    ArchiveService archiveService;

    @Operation(summary = "获取归档配置信息", description = "获取归档配置信息")
    @GetMapping("/getArchive")
    public CommonResult<GeArchiveEntity> getArchive(){
        // getGeArchive takes no argument, so the endpoint returns one configuration wrapped as the
        // value of an ok result.
        return CommonResult.ok().value(bpmxBaseService.getGeArchive());
    }

    @Operation(summary = "保存配置", description = "保存配置")
    @PostMapping("/saveArchiveJob")
    public CommonResult<String> saveArchiveJob(@RequestBody GeArchiveEntity geArchiveEntity){
        // Success or error details come entirely from ArchiveService, because its result is not
        // wrapped or checked here.
        return archiveService.saveArchiveJob(geArchiveEntity);
    }
}
