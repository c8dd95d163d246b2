/*
 * Exposes task operations under the open API path: approving a task and listing an account's to-do
 * tasks. Approval passes the validated request straight to BpmxRuntimeService and returns its
 * result as is. The to-do list switches authentication to the given account first, then wraps
 * BpmxTaskService's page in a success CommonResult.
 */
package com.branovik.bpmx.rt.opencontroller;

import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.annotation.OpenApi;
import com.branovik.bpmx.core.annotation.OpenApiGroup;
import com.branovik.bpmx.core.service.BpmxTaskService;
import com.branovik.bpmx.core.vo.task.TaskVO;
import com.branovik.bpmx.rt.core.service.BpmxRuntimeService;
import com.branovik.bpmx.rt.core.vo.TaskCompleteResultVO;
import com.branovik.bpmx.rt.core.vo.TaskCompleteVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.validation.Valid;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "任务控制器")
@RestController
@RequestMapping("/openApi/rt-task/v1/")
@OpenApiGroup(module = "流程运行模块", function = "流程任务") //分组名称
public class TaskOpenController {

    /**
     * 流程运行服务类
     */
    @Resource
    BpmxRuntimeService bpmxRuntimeService;

    /**
     * 流程任务服务类
     */
    @Resource
    BpmxTaskService bpmxTaskService;

    @Operation(summary = "任务审批", description = "任务审批")  //描述
    @PostMapping("/complete")
    @OpenApi(value = "任务审批")  //显示名称
    public CommonResult<TaskCompleteResultVO> complete(@RequestBody @Valid TaskCompleteVO taskCompleteVO){

        // @Valid makes Spring check the body's constraints before this runs, so a body that fails
        // them never reaches the service.
        return bpmxRuntimeService.complete(taskCompleteVO);
    }

    @Operation(summary = "根据账号获取待办列表", description = "根据账号获取待办列表")
    @PostMapping("/todoList")
    @OpenApi(value = "根据账号获取待办列表")
    public CommonResult<PageList<TaskVO>> todoList(@RequestBody QueryFilter<TaskVO> queryFilter,
                                                   @RequestParam(value = "account") String account) throws Exception {
        AuthenticationContextUtil.switchAuthentication(account);
        // Unlike complete, the service result here is wrapped in CommonResult.success by the
        // controller.
        return CommonResult.success(bpmxTaskService.todoList(queryFilter));
    }
}
