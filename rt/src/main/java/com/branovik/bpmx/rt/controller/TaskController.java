/*
 * Exposes the HTTP endpoints for runtime workflow tasks under /rt-task/v1/. Each handler passes
 * its request body or query parameters to a single service call and returns that result unchanged.
 * The services are the inherited bpmxBaseService, bpmxRuntimeService, taskTransService and
 * bpmxPropertiesService. The three transfer endpoints (taskToTrans, userTaskToSign, taskToInqu)
 * share a fixed preamble: a forbid-status check on the task id, then an optional leaderId recorded
 * in a per-thread message map, and only then the transfer service call. The extension-field column
 * configuration is kept as one JSON string under the property alias "taskExtPropShowConfig", which
 * is written by one endpoint and read by another.
 */
package com.branovik.bpmx.rt.controller;

import cn.hutool.core.util.StrUtil;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.Direction;
import com.branovik.base.core.utils.JsonUtil;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.service.BpmxPropertiesService;
import com.branovik.bpmx.core.util.ThreadMsgUtil;
import com.branovik.bpmx.core.vo.DivertTaskParamVo;
import com.branovik.bpmx.core.vo.task.TaskJumpVO;
import com.branovik.bpmx.core.vo.task.TaskMessageVO;
import com.branovik.bpmx.core.vo.task.TaskToRejectVo;
import com.branovik.bpmx.core.vo.task.TaskVO;
import com.branovik.bpmx.mybatisplus.toolkit.StringUtils;
import com.branovik.bpmx.rt.core.service.BpmxRuntimeService;
import com.branovik.bpmx.rt.core.service.RtTaskService;
import com.branovik.bpmx.rt.core.service.TaskTransService;
import com.branovik.bpmx.rt.core.util.BpmUtil;
import com.branovik.bpmx.rt.core.vo.SetTaskExecutorVO;
import com.branovik.bpmx.rt.core.vo.TaskActionBaseVO;
import com.branovik.bpmx.rt.core.vo.TaskCompleteResultVO;
import com.branovik.bpmx.rt.core.vo.TaskCompleteVO;
import com.branovik.bpmx.rt.core.vo.TaskPageDataVO;
import com.branovik.bpmx.rt.core.vo.TaskPageParamVO;
import com.branovik.bpmx.rt.core.vo.TaskTransParamVo;
import com.branovik.bpmx.rt.core.vo.TaskUrgentVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * REST endpoints for runtime tasks under /rt-task/v1/.
 */
@Tag(name = "任务控制器")
@RestController
@RequestMapping({"/rt-task/v1/"})
public class TaskController extends BpmxController<RtTaskService, BpmxTaskEntity> {
    // Backs the complete, sendTaskMessage, getTaskData and auditorEndProcess endpoints; the other
    // task operations go through the inherited bpmxBaseService.
    @Resource
    BpmxRuntimeService bpmxRuntimeService;
    // Used only by the three transfer endpoints, and each call happens after that endpoint's
    // forbid check and leaderId recording.
    @Resource
    TaskTransService taskTransService;
    // Used only for reading and saving the "taskExtPropShowConfig" property.
    @Resource
    BpmxPropertiesService bpmxPropertiesService;

    // @Valid makes Spring run bean validation on the body first, so a body that fails its
    // constraints is rejected before bpmxRuntimeService.complete is reached.
    @Operation(summary = "任务审批", description = "任务审批")
    @PostMapping({"/complete"})
    public CommonResult<TaskCompleteResultVO> complete(@RequestBody @Valid TaskCompleteVO taskCompleteVO)  {
        return this.bpmxRuntimeService.complete(taskCompleteVO);
    }

    // Unlike most endpoints here, this one returns the service's plain String rather than a
    // CommonResult wrapper.
    @Operation(summary = "发送任务消息", description = "发送任务消息")
    @PostMapping({"/sendTaskMessage"})
    public String sendTaskMessage(@RequestBody @Valid TaskMessageVO taskMessageVO)  {
        return this.bpmxRuntimeService.sendTaskMessage(taskMessageVO);
    }

    @Operation(summary = "管理端任务列表", description = "管理端任务列表")
    @PostMapping({"/list"})
    public PageList<TaskVO> list(@RequestBody QueryFilter<TaskVO> queryFilter) throws Exception {
        // Sets created_time_ descending as the default ordering on the filter before the
        // authorization-checked listing runs, so newest tasks come first.
        queryFilter.setDefaultSort("created_time_", Direction.DESC);
        return this.bpmxBaseService.listByAuthCheck(queryFilter);
    }

    @Operation(summary = "当前用户待办列表", description = "当前用户待办列表")
    @PostMapping({"/todoList"})
    public PageList<TaskVO> todoList(@RequestBody QueryFilter<TaskVO> queryFilter) throws Exception {
        // The filter is passed through unchanged, with no default sort applied, unlike list.
        return this.bpmxBaseService.todoList(queryFilter);
    }

    @Operation(summary = "当前用户待办分组统计", description = "当前用户待办分组统计")
    @GetMapping({"/countTodoByType"})
    public List<Map<String, Object>> countTodoByType() throws Exception {
        return this.bpmxBaseService.countTodoByType();
    }

    @Operation(summary = "秘书待办列表，专查代理领导的待办", description = "秘书待办列表，专查代理领导的待办")
    @PostMapping({"/getLeaderTodoList"})
    public PageList<TaskVO> getLeaderTodoList(@RequestParam(value = "leaderId",required = false) String leaderId, @RequestBody QueryFilter<TaskVO> queryFilter) throws Exception {
        return this.bpmxBaseService.pageListBySecretary(queryFilter, leaderId);
    }

    @RequestMapping(value = {"taskToTrans"},method = {RequestMethod.POST},produces = {"application/json; charset=utf-8"})
    @Operation(summary = "保存流转信息（增加流转）", description = "保存流转信息（增加流转）")
    public CommonResult<String> taskToTrans(@RequestBody TaskTransParamVo taskTransParamVo, @RequestParam(required = false) Optional<String> leaderId) throws Exception {
        // The check runs with only the task id and empty strings for its first two arguments, and
        // it runs before anything is recorded or transferred.
        BpmUtil.checkDefForbidStatus("","",taskTransParamVo.getTaskId());
        // orElse("") turns a missing leaderId into an empty string for the check; when the check
        // passes, the value is put in the thread message map under "leaderId" before the transfer
        // service is called.
        if(StringUtils.isNotZeroEmpty(leaderId.orElse(""))) {
            ThreadMsgUtil.addMapMsg("leaderId",leaderId.get());
        }
        return this.taskTransService.taskToTrans(taskTransParamVo);
    }

    @RequestMapping(value = {"userTaskToSign"},method = {RequestMethod.POST},produces = {"application/json; charset=utf-8"})
    @Operation(summary = "普通任务加签（流转实现）", description = "普通任务加签")
    public CommonResult<String> userTaskToSign(@RequestBody TaskTransParamVo taskTransParamVo, @RequestParam(required = false) Optional<String> leaderId) throws Exception {
        // Same preamble as taskToTrans: forbid check on the task id first, then optional leaderId
        // recording, then the service call.
        BpmUtil.checkDefForbidStatus("","",taskTransParamVo.getTaskId());
        if(StringUtils.isNotZeroEmpty(leaderId.orElse(""))) {
            ThreadMsgUtil.addMapMsg("leaderId",leaderId.get());
        }
        return this.taskTransService.userTaskToSign(taskTransParamVo);
    }

    @RequestMapping(value = {"taskToInqu"},method = {RequestMethod.POST},produces = {"application/json; charset=utf-8"})
    @Operation(summary = "征询任务", description = "征询任务")
    public CommonResult<String> taskToInqu(@RequestBody TaskTransParamVo taskTransParamVo, @RequestParam(required = false) Optional<String> leaderId) throws Exception {
        // Same preamble as taskToTrans, followed by the inquiry call on the transfer service.
        BpmUtil.checkDefForbidStatus("","",taskTransParamVo.getTaskId());
        if(StringUtils.isNotZeroEmpty(leaderId.orElse(""))) {
            ThreadMsgUtil.addMapMsg("leaderId",leaderId.get());
        }
        return this.taskTransService.taskToInqu(taskTransParamVo);
    }

    @PostMapping({"getTaskData"})
    @Operation(summary = "获取待办详情页面数据", description = "获取待办详情页面数据")
    public TaskPageDataVO getTaskData(@RequestBody @Valid TaskPageParamVO vo) throws Exception {
        return this.bpmxRuntimeService.getTaskData(vo);
    }

    @GetMapping({"taskToReject"})
    @Operation(summary = "驳回任务页面参数", description = "驳回任务页面参数")
    @Parameters({@Parameter(name = "taskId", description = "任务id", required = true, in = ParameterIn.QUERY), @Parameter(name = "backModel", description = "驳回模式：reject、backToStart", required = true, in = ParameterIn.QUERY)})
    public TaskToRejectVo taskToReject(@RequestParam String taskId, @RequestParam String backModel) throws Exception {
        return this.bpmxBaseService.toReject(taskId, backModel);
    }

    @GetMapping({"/lockUnlock"})
    @Operation(summary = "锁定/解锁任务", description = "锁定/解锁任务")
    @Parameters({@Parameter(name = "taskId", description = "任务id", required = true, in = ParameterIn.QUERY), @Parameter(name = "leaderId", description = "代处理的领导ud", required = true, in = ParameterIn.QUERY)})
    public CommonResult<String> lockUnlock(@RequestParam String taskId, @RequestParam Optional<String> leaderId) throws Exception {
        // A missing leaderId reaches lockUnlockTask as an empty string, never as null.
        return this.bpmxBaseService.lockUnlockTask(taskId, leaderId.orElse(""));
    }

    @PostMapping({"auditorEndProcess"})
    @Operation(summary = "审批人终止流程", description = "审批人终止流程")
    public CommonResult<String> auditorEndProcess(@RequestBody TaskActionBaseVO param) throws Exception {
        return this.bpmxRuntimeService.auditorEndProcess(param);
    }

    @PostMapping({"getAfterJumpNodes"})
    @Operation(summary = "根据节点配置获取后续可跳转节点", description = "根据节点配置获取后续可跳转节点")
    public TaskJumpVO getAfterJumpNodes(@RequestBody TaskActionBaseVO param) {
        return this.bpmxBaseService.getAfterJumpNodes(param);
    }

    @GetMapping({"getTasksWithExecutorByInstId"})
    @Operation(summary = "根据流程实例id，查询当前实例的审批人", description = "getExcutorsByInstId")
    @Parameters({@Parameter(name = "instId", description = "实例id", required = true, in = ParameterIn.QUERY)})
    public List<TaskVO> getTasksWithExecutorByInstId(@RequestParam String instId) throws Exception {
        return this.bpmxBaseService.getTasksWithExecutorByInstId(instId);
    }

    @PostMapping({"sendUrgent"})
    @Operation(summary = "发送人工催办", description = "发送人工催办")
    public CommonResult<String> sendUrgent(@RequestBody TaskUrgentVO vo) throws Exception {
        return this.bpmxBaseService.sendUrgent(vo);
    }

    @PostMapping({"setTaskExecutors"})
    @Operation(summary = "修改任务执行人", description = "修改任务执行人")
    public CommonResult<String> setTaskExecutors(@RequestBody SetTaskExecutorVO vo) throws Exception {
        return this.bpmxBaseService.setTaskExecutors(vo);
    }

    @PostMapping({"getTeamTodoList"})
    @Operation(summary = "获取待办事宜(根据用户、组织、岗位、角色)", description = "获取待办事宜(根据用户、组织、岗位、角色)")
    @Parameter(name = "team", description = "用户、组织、岗位、角色(参数如：{key:'user',val:'1'})", required = true, in = ParameterIn.QUERY)
    public PageList<TaskVO> getTodoListByTeam(@RequestBody QueryFilter<TaskVO> queryFilter, @RequestParam String team) throws Exception {
        return this.bpmxBaseService.getTeamTodoList(team, queryFilter);
    }

    @PostMapping({"countTeamTodoByType"})
    @Operation(summary = "获取待办事宜按分类统计结果(根据用户、组织、岗位、角色)", description = "获取待办事宜按分类统计结果(根据用户、组织、岗位、角色)")
    @Parameter(name = "team", description = "用户、组织、岗位、角色(参数如：{key:'user',val:'1'})", required = true, in = ParameterIn.QUERY)
    public List<Map<String, Object>> countTeamTodoByType(@RequestParam String team) throws Exception {
        return this.bpmxBaseService.countTeamTodoByType(team);
    }

    @PostMapping({"divertBpmTask"})
    @Operation(summary = "转移待办任务", description = "转移待办任务")
    public CommonResult<String> divertBpmTask(@RequestBody DivertTaskParamVo param) throws Exception {
        return this.bpmxBaseService.divertBpmTask(param);
    }

    @GetMapping({"updateTaskIsTop"})
    @Operation(summary = "根据任务id，更新是否置顶", description = "根据任务id，更新是否置顶")
    @Parameters({@Parameter(name = "taskId", description = "任务id", required = true, in = ParameterIn.QUERY), @Parameter(name = "isTop", description = "是否置顶，1:是，0：否", required = true, in = ParameterIn.QUERY)})
    public CommonResult<String> updateTaskIsTop(@RequestParam String taskId, @RequestParam Integer isTop) throws Exception {
        // The service result is ignored and ok is returned, so a failure shows only through a
        // thrown exception.
        this.bpmxBaseService.updateTaskIsTop(taskId, isTop);
        return CommonResult.ok();
    }

    @GetMapping({"/getExtPropShowConfig"})
    @Operation(summary = "获取扩展字段的显示配置", description = "获取扩展字段的显示配置")
    public ArrayNode getExtPropShowConfig() throws Exception {
        // Reads the stored configuration string; a value saved by saveExtPropShowConfig is a
        // serialized JSON array.
        String propertyByAlias = this.bpmxPropertiesService.getValueByAlias("taskExtPropShowConfig");
        // When the stored value is non-empty, it is parsed and returned as the array; an empty or
        // missing value falls through to the built-in defaults.
        if (StrUtil.isNotEmpty(propertyByAlias)) {
            return (ArrayNode) JsonUtil.toJsonNode(propertyByAlias);
        } else {
            ArrayNode arrayNode = JsonUtil.createArrayNode();

            // Builds six default column entries without saving them. For example, i = 0 gives prop
            // "prop1", label "扩展字段1", width 120 and show false, and i = 5 gives "prop6". The
            // defaults therefore come back on every call until a configuration is saved.
            for(int i = 0; i < 6; ++i) {
                ObjectNode objectNode = JsonUtil.createObjectNode();
                objectNode.put("prop", "prop" + (i + 1));
                objectNode.put("label", "扩展字段" + (i + 1));
                objectNode.put("width", 120);
                objectNode.put("show", false);
                arrayNode.add(objectNode);
            }

            return arrayNode;
        }
    }

    @PostMapping({"/saveExtPropShowConfig"})
    @Operation(summary = "保存扩展字段显示配置", description = "保存扩展字段显示配置")
    public CommonResult<String> saveExtPropShowConfig(@RequestBody List<ObjectNode> config) throws Exception {
        // Serializes the whole list into one JSON string under the same alias that
        // getExtPropShowConfig reads, so later reads return this list in place of the defaults.
        this.bpmxPropertiesService.saveOrUpdateProperty("taskExtPropShowConfig", JsonUtil.toJsonString(config));
        return CommonResult.ok();
    }
}
