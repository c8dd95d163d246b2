package com.branovik.bpmx.rt.controller;

import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.rt.core.persistence.entity.TestCaseLogEntity;
import com.branovik.bpmx.rt.core.service.TestCaseLogService;

import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程仿真测试日志表
 */
@Tag(name = "流程仿真测试日志表")
@RestController
@RequestMapping(value="/test-case-log/v1/")
public class TestCaseLogController extends BpmxController<TestCaseLogService, TestCaseLogEntity> {

}
