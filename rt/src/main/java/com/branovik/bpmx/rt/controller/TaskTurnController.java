/*
 * Exposes task reassignment endpoints under /task-turn/v1/: turnTask hands a task over using the
 * assignment body, and recoverTask takes a task back by its id. Each endpoint makes a single call
 * to the inherited bpmxBaseService and returns its CommonResult unchanged.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.rt.core.persistence.entity.TaskTurnEntity;
import com.branovik.bpmx.rt.core.service.TaskTurnService;
import com.branovik.bpmx.rt.core.vo.AssignParamVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "任务转办")
@RestController
@RequestMapping({"/task-turn/v1/"})
public class TaskTurnController extends BpmxController<TaskTurnService, TaskTurnEntity> {
    @PostMapping({"/turnTask"})
    @Operation(summary = "任务转办", description = "任务转办")
    public CommonResult<String> turnTask(@RequestBody AssignParamVO assignParamObject) throws Exception {
        // The whole assignment body goes to the service as received; this controller does no
        // checking of its own.
        return this.bpmxBaseService.turnTask(assignParamObject);
    }

    @GetMapping({"/recoverTask"})
    @Operation(summary = "收回任务", description = "收回任务")
    public CommonResult<String> recoverTask(@RequestParam String taskId) throws Exception {
        // Only the taskId query parameter is needed, and the service's result is returned as is.
        return this.bpmxBaseService.recoverTask(taskId);
    }
}
