/*
 * Provides a GET endpoint under /rt-task-reminder/v1/ that runs the task reminder job on demand
 * through the inherited bpmxBaseService.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.persistence.entity.TaskReminderEntity;
import com.branovik.bpmx.rt.core.service.TaskReminderService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "任务自动催办")
@RestController
@RequestMapping({"/rt-task-reminder/v1/"})
public class TaskReminderController extends BpmxController<TaskReminderService, TaskReminderEntity> {
    @GetMapping({"executeTaskReminderJob"})
    @Operation(summary = "执行任务催办", description = "执行任务催办")
    public CommonResult<String> executeTaskReminderJob() throws Exception {
        // The job's outcome is not inspected; ok is returned once the call returns, and any
        // exception propagates to the caller.
        this.bpmxBaseService.executeTaskReminderJob();
        return CommonResult.ok();
    }
}
