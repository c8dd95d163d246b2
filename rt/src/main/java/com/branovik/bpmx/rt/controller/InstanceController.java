/*
 * Exposes the HTTP endpoints under /rt-proc-inst/v1/ for process instances: starting and drafting,
 * saving form data, listing active, archived, logically deleted and personal instances, the
 * suspend, end, renew and revoke actions, deletion and restore, print templates, flow previews and
 * homepage counters. Most handlers hand their parameters straight to an injected service. Instance
 * queries go through the bpmxBaseService inherited from BpmxController. The handlers that add
 * their own logic are the list and logicalRemoveList filters, the archive short-circuit in
 * checkAuditorRevoke, the four counters built by getProcessInfoboxs, and the task-or-instance
 * choice in getPrintSetting.
 */
package com.branovik.bpmx.rt.controller;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.FieldRelation;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.enums.FormDeviceEnum;
import com.branovik.bpmx.core.enums.dict.CopytoTaskStatusEnum;
import com.branovik.bpmx.core.model.bpmn.common.FormElement;
import com.branovik.bpmx.core.model.bpmn.printSetting.BpmxPrintSetting;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.service.BpmxTaskService;
import com.branovik.bpmx.core.service.HiTaskService;
import com.branovik.bpmx.core.service.ProcdefService;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.core.util.BpmnModelInstanceUtil;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.vo.InfoboxVO;
import com.branovik.bpmx.core.vo.procinst.ProcinstDataTemplateVO;
import com.branovik.bpmx.core.vo.procinst.ProcinstVO;
import com.branovik.bpmx.rt.core.persistence.entity.CopytoTaskEntity;
import com.branovik.bpmx.rt.core.service.BpmxRuntimeService;
import com.branovik.bpmx.rt.core.service.CopytoTaskService;
import com.branovik.bpmx.rt.core.service.PreviewProcessService;
import com.branovik.bpmx.rt.core.service.RtProcinstService;
import com.branovik.bpmx.rt.core.util.BpmUtil;
import com.branovik.bpmx.rt.core.vo.FlowImageVO;
import com.branovik.bpmx.rt.core.vo.InstPageParamVO;
import com.branovik.bpmx.rt.core.vo.InstanceActionBaseVO;
import com.branovik.bpmx.rt.core.vo.PreviewProcessVo;
import com.branovik.bpmx.rt.core.vo.ProcessPageDataVO;
import com.branovik.bpmx.rt.core.vo.StartPageParamVO;
import com.branovik.bpmx.rt.core.vo.StartProcessParamVO;
import com.branovik.bpmx.rt.core.vo.TaskActionBaseVO;
import com.branovik.bpmx.rt.vo.ModifyFormDataVO;
import com.branovik.bpmx.rt.vo.PrintSettingVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.validation.Valid;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：实例控制器
 * 
 * </pre>
 */
@Tag(name = "实例控制器")
@RestController
@RequestMapping("/rt-proc-inst/v1/")
public class InstanceController extends BpmxController<RtProcinstService, ProcinstEntity> {
	/**
	 * Runtime service behind starting, drafts, page data, flow images and the end, renew and
	 * revoke actions.
	 */
	@Resource
	BpmxRuntimeService bpmxRuntimeService;

	/**
	 * Used for removal by the starter and for logical delete, restore and physical delete, apart
	 * from the inherited instance service.
	 */
	@Resource
	ProcinstService procinstService;

	/**
	 * Used here only for the done count in getProcessInfoboxs.
	 */
	@Resource
	HiTaskService hiTaskService;

	@Resource
	BpmxTaskService bpmxTaskService;

	/**
	 * Supplies the unread copy-to count for the homepage infobox.
	 */
	@Resource
	CopytoTaskService copytoTaskService;

	@Resource
	ProcdefService procdefService;

	/**
	 * Handles the flow preview request.
	 */
	@Resource
	PreviewProcessService previewProcessService;

	@Operation(summary = "启动流程" , description = "启动流程")
	@PostMapping("/startProcessInstance")
	public String startProcessInstance(@RequestBody StartProcessParamVO startProcessParam){
		// Only the process instance id of the started instance is returned, as a bare string
		// rather than a CommonResult.
		return bpmxRuntimeService.startProcessInstance(startProcessParam).getProcessInstanceId();
	}

	@PostMapping("/saveFormData")
	@Operation(summary = "保存表单数据" , description = "保存表单数据")
	public CommonResult<String> saveFormData(@RequestBody ModifyFormDataVO vo) throws Exception {
		// The instance is loaded first because its definition id and key select the start form
		// below.
		ProcinstEntity instance = bpmxBaseService.getAndValidateExist(vo.getInstId());
		// The start form is always resolved for the PC device variant, whichever client submitted
		// the data.
		FormElement startForm = BpmnModelInstanceUtil.getStartFormElement(instance.getProcDefId(), instance.getProcDefKey(), FormDeviceEnum.pc);
		// The raw dataStr is handled against that form and instance; nothing is checked afterward,
		// so any failure can only surface as an exception, and success returns an empty ok result.
		BpmUtil.handleBusData(startForm, vo.getDataStr(), instance);
		return CommonResult.ok();
	}


	@Operation(summary = "保存草稿" , description = "保存草稿")
	@PostMapping("/saveDraft")
	public String saveDraft(@RequestBody StartProcessParamVO startProcessParam){
		// Returns the string the runtime service produces for the draft, unwrapped.
		return bpmxRuntimeService.saveDraft(startProcessParam);
	}

	@Operation(summary = "删除草稿" , description = "删除草稿")
	@DeleteMapping("/deleteDraft")
	public CommonResult<String> deleteDraft(
			@Parameter(name = "instId" , description = "流程实例id" , required = true , in = ParameterIn.QUERY) @RequestParam String instId){
		// The instance id comes from the query string, and the service's CommonResult is passed
		// back unchanged.
		return bpmxRuntimeService.deleteDraft(instId);
	}

	@Operation(summary = "实例列表" , description = "实例列表")
	@PostMapping("/list")
	public PageList<ProcinstVO> list(@RequestBody QueryFilter<ProcinstVO> queryFilter) throws Exception{
		// Modifies the caller's filter in place, adding IS_DELE_ != 1 so that logically deleted
		// instances are left out. For example, an instance with IS_DELE_ = 1 is listed only by
		// logicalRemoveList.
		queryFilter.addFilter("IS_DELE_",1, QueryOP.NOT_EQUAL);
		// Goes through the authorization-checking query, as logicalRemoveList does.
		return bpmxBaseService.listByAuthCheck(queryFilter);
	}

	@Operation(summary = "归档实例列表" , description = "归档实例列表")
	@PostMapping("/archiveList")
	public PageList<ProcinstVO> archiveList(@RequestBody QueryFilter<ProcinstVO> queryFilter) throws Exception{
		// Unlike list, no IS_DELE_ condition is added; the filter reaches archiveList unchanged.
		return bpmxBaseService.archiveList(queryFilter);
	}

	@Operation(summary = "查询逻辑删除的实例列表" , description = "查询逻辑删除的实例列表")
	@PostMapping("/logicalRemoveList")
	public PageList<ProcinstVO> logicalRemoveList(@RequestBody QueryFilter<ProcinstVO> queryFilter) throws Exception{
		// Mirrors list, using the same column and value with EQUAL, so the two endpoints split
		// instances on the delete flag.
		queryFilter.addFilter("IS_DELE_",1, QueryOP.EQUAL);
		return bpmxBaseService.listByAuthCheck(queryFilter);
	}

	@GetMapping("instanceFlowImage")
	@Operation(summary = "获取实例流程图数据" , description = "获取实例流程图数据")
	public FlowImageVO instanceFlowImage(
			@Parameter(name = "instId" , description = "流程实例id" , required = true , in = ParameterIn.QUERY) @RequestParam Optional<String> instId,
			@Parameter(name = "defId" , description = "流程定义id" , required = true , in = ParameterIn.QUERY) @RequestParam Optional<String> defId,
			@Parameter(name = "archive" , description = "是否归档数据" , required = false , in = ParameterIn.QUERY) @RequestParam(required = false) Optional<Boolean> archive) throws Exception {
		// A missing id becomes null and a missing archive flag becomes false. Both ids are
		// documented as required but are declared Optional, so the service can receive nulls.
		return bpmxRuntimeService.getInstanceFlowImageData(instId.orElse(null), defId.orElse(null), archive.orElse(false));
	}

	@PostMapping("getStartData")
	@Operation(summary = "获取流程启动时数据" , description = "获取流程启动时数据")
	public ProcessPageDataVO getStartData(@RequestBody @Valid StartPageParamVO vo) throws Exception {
		// Because the body is marked @Valid, bean validation runs before this call, and a request
		// that breaks a constraint is rejected without reaching the service.
		return bpmxRuntimeService.getStartData(vo);
	}

	@PostMapping("getInstData")
	@Operation(summary = "获取流程实例面数据" , description = "获取流程实例面数据")
	public ProcessPageDataVO getInstData(@RequestBody @Valid InstPageParamVO vo) throws Exception {
		return bpmxRuntimeService.getInstData(vo);
	}

	@PostMapping("getGlobalData")
	@Operation(summary = "获取流程全局表单和数据(实例管理查看使用)" , description = "获取流程全局表单和数据(实例管理查看使用)")
	public ProcessPageDataVO getGlobalData(@RequestBody @Valid StartPageParamVO vo) throws Exception {
		// Takes the same parameter type as getStartData, but returns the global form and data used
		// for viewing an instance from instance management.
		return bpmxRuntimeService.getGlobalData(vo);
	}

	@PostMapping("myRequest")
	@Operation(summary = "我的申请" , description = "我的申请")
	public PageList<ProcinstVO> myRequest(@RequestBody QueryFilter<ProcinstVO> queryFilter) throws Exception{
		// The same query feeds the my-requests total on the homepage infobox.
		return bpmxBaseService.myRequest(queryFilter);
	}

	@PostMapping("myDraft")
	@Operation(summary = "我的草稿" , description = "我的草稿")
	public PageList<ProcinstVO> myDraft(@RequestBody QueryFilter<ProcinstVO> queryFilter) throws Exception{
		return bpmxBaseService.myDraft(queryFilter);
	}

	@GetMapping("/countMyRequestByType")
	@Operation(summary = "当前用户发起的流程分组统计" , description = "当前用户发起的流程分组统计")
	public List<Map<String, Object>> countMyRequestByType() throws Exception{
		return bpmxBaseService.countMyRequestByType();
	}

	@GetMapping("/hangUp")
	@Operation(summary = "挂起流程实例" , description = "挂起流程实例")
	public CommonResult<String> hangUp(@RequestParam String instId) throws Exception{
		// Suspend and resume share one service method and differ only in the FORBIDDEN_YES or
		// FORBIDDEN_NO constant. Both are exposed as GET requests that change state.
		return bpmxBaseService.updateForbiddenStatusByInstanceId(instId, ProcinstEntity.FORBIDDEN_YES);
	}

	@GetMapping("/cancelHangUp")
	@Operation(summary = "取消挂起流程实例" , description = "取消挂起流程实例")
	public CommonResult<String> cancelHangUp(@RequestParam String instId) throws Exception{
		return bpmxBaseService.updateForbiddenStatusByInstanceId(instId, ProcinstEntity.FORBIDDEN_NO);
	}

	@GetMapping("sponsorEndProcess")
	@Operation(summary = "发起人终止流程(仅撤回/驳回发起人方可终止)" , description = "发起人终止流程(仅撤回/驳回发起人方可终止)")
	public CommonResult<String> sponsorEndProcess(@RequestParam String instId) throws Exception {
		// No check on who may end the process is made here; the runtime service decides.
		return bpmxRuntimeService.sponsorEndProcess(instId);
	}

	@GetMapping("adminEndProcess")
	@Operation(summary = "管理员终止流程" , description = "管理员终止流程")
	@Parameters({
			@Parameter(name = "instId" , description = "流程实例id" , required = true)
			, @Parameter(name = "reason" , description = "终止原因" , required = true)
	})
	public CommonResult<String> adminEndProcess(@RequestParam String instId, @RequestParam String reason) throws Exception {
		// Both the instance id and the reason are required query parameters, passed as given.
		return bpmxRuntimeService.adminEndProcess(instId, reason);
	}

	@GetMapping("renewProcess")
	@Parameters({
			@Parameter(name = "instId" , description = "流程实例id" , required = true)
			, @Parameter(name = "reason" , description = "恢复原因" , required = true)
	})
	@Operation(summary = "人工终止流程恢复" , description = "人工终止流程恢复")
	public CommonResult<String> renewProcess(@RequestParam String instId, @RequestParam String reason){
		// Reverses a manual end, with a required reason passed through.
		return bpmxRuntimeService.renewProcess(instId, reason);
	}

	@GetMapping("/checkSponsorRevoke")
	@Operation(summary = "根据流程实例id判断是否允许发起人撤回" , description = "根据流程实例id判断是否允许发起人撤回")
	public CommonResult<Boolean> checkSponsorRevoke(@RequestParam String instId) throws Exception {
		// Lets a client ask whether revoking is allowed before calling sponsorRevoke.
		return bpmxRuntimeService.checkSponsorRevoke(instId);
	}

	@PostMapping("/sponsorRevoke")
	@Operation(summary = "发起人撤回" , description = "发起人撤回")
	public CommonResult<Boolean> sponsorRevoke(@RequestBody InstanceActionBaseVO param) throws Exception {
		// The body carries the instance action parameters, and the service result is returned as
		// is.
		return bpmxRuntimeService.sponsorRevoke(param);
	}

	@DeleteMapping("/sponsorRemove")
	@Operation(summary = "发起人删除流程实例" , description = "发起人删除流程实例")
	@Parameter(name = "instId" , description = "实例id")
	public CommonResult<String> sponsorRemove(@RequestParam String instId) throws Exception{
		// Routed through ProcinstService rather than the inherited instance service.
		return procinstService.sponsorRemove(instId);
	}


	@GetMapping("/checkAuditorRevoke")
	@Operation(summary = "根据已办的任务id，判断审批人是否可以撤回" , description = "根据已办的任务id，判断审批人是否可以撤回")
	@Parameter(name = "archive" , description = "是否归档数据" , required = false , in = ParameterIn.QUERY)
	public CommonResult<Boolean> checkAuditorRevoke(@RequestParam String doneTaskId, @RequestParam(required = false) Optional<Boolean> archive) throws Exception {
		// An archived done task is answered here without calling the runtime service. A missing
		// archive flag counts as false.
		if(archive.orElse(false)){
			// The reply carries the message that archived data cannot be revoked, together with
			// the boolean false.
			return new CommonResult<>(true, "归档不支持撤回", false);
		}
		return bpmxRuntimeService.checkAuditorRevoke(doneTaskId);
	}

	@PostMapping("/auditorRevoke")
	@Operation(summary = "审批人撤回" , description = "审批人撤回")
	public CommonResult<String> auditorRevoke(@RequestBody TaskActionBaseVO param) throws Exception {
		// Takes the task action parameters from the body and returns the service's result.
		return bpmxRuntimeService.auditorRevoke(param);
	}

	@GetMapping("/getInstanceCountByDefKeys")
	@Operation(summary = "根据传入的流程定义key，统计流程的实例情况" , description = "根据传入的流程定义key，统计流程的实例情况")
	@Parameter(name = "defKeys" , description = "流程定义key" , required = true)
	public List<Map<String,Object>> getInstanceCountByDefKeys(@RequestParam String defKeys){
		// defKeys is split on commas without trimming. For example, "a,b" gives [a, b], "a, b"
		// gives [a, " b"], and an empty string gives a single empty key. List.of makes the list
		// immutable.
		return bpmxBaseService.getInstanceCountByDefKeys(List.of(defKeys.split(",")));
	}

	@DeleteMapping("logicalRemove")
	@Operation(summary = "逻辑删除流程实例" , description = "逻辑删除流程实例")
	public CommonResult<String> logicalRemove(@RequestBody List<String> instIds) throws Exception {
		// The ids arrive as a JSON array in the request body.
		return procinstService.logicalRemove(instIds);
	}

	@PostMapping("restoreLogicalRemove")
	@Operation(summary = "恢复被逻辑删除的流程实例" , description = "恢复被逻辑删除的流程实例")
	public CommonResult<String> restoreLogicalRemove(@RequestBody List<String> instIds) throws Exception {
		// Takes the same id-list body as logicalRemove and undoes it through the same service.
		return procinstService.restoreLogicalRemove(instIds);
	}

	@PostMapping("physicsRemove")
	@Operation(summary = "彻底删除流程实例" , description = "彻底删除流程实例")
	@Parameter(name = "note", description = "说明")
	public CommonResult<String> physicsRemove(@RequestParam String note, @RequestBody List<String> instIds) throws Exception {
		// The note comes from the query string and the ids from the body, and both are passed to
		// the permanent delete.
		return procinstService.physicsRemove(instIds,note);
	}

	@PostMapping("getProcessInfoboxs")
	@Operation(summary = "获取首页流程信息盒子" , description = "获取首页流程信息盒子")
	public List<InfoboxVO> getProcessInfoboxs() throws Exception {
		List<InfoboxVO> infos = new ArrayList<>();
		infos.add(new InfoboxVO("task","待办" ,String.valueOf(bpmxTaskService.todoCount(QueryFilter.build().withDefaultPage()))));
		infos.add(new InfoboxVO("done","已办" ,String.valueOf(hiTaskService.doneCount(QueryFilter.build().withDefaultPage()))));
		// Unlike the two counts above, this one reads the total reported by the paged myRequest
		// query.
		infos.add(new InfoboxVO("myRequest","我的申请" ,String.valueOf(bpmxBaseService.myRequest(QueryFilter.build().withDefaultPage()).getTotal())));
		QueryFilter<CopytoTaskEntity> copyFilter = QueryFilter.build().withDefaultPage();
		// Restricts the copy-to count to rows assigned to the current user; both conditions are
		// joined with AND in the userGroup group.
		copyFilter.addFilter("assignee_id_", ContextUtil.getCurrentUserId(), QueryOP.EQUAL, FieldRelation.AND, "userGroup");
		// Rows in the RECOVER status are left out of the unread count.
		copyFilter.addFilter("status_", CopytoTaskStatusEnum.RECOVER.getKey(), QueryOP.NOT_EQUAL,FieldRelation.AND,"userGroup");
		infos.add(new InfoboxVO("copyTo","待阅" ,String.valueOf(copytoTaskService.queryByBpmxQueryCriteria(copyFilter).getTotal())));
		return infos;
	}

	@PostMapping("previewProcess")
	@Operation(summary = "流程图预测" , description = "流程图预测")
	public Object previewProcess(@RequestBody @Valid PreviewProcessVo previewProcessVo) throws Exception {
		return previewProcessService.previewProcess(previewProcessVo);
	}

	@GetMapping("getPrintSetting")
	@Operation(summary = "查询流程套打模板" , description = "查询流程套打模板")
	@Parameters({
			@Parameter(name = "instId" , description = "流程实例id" , required = true, in = ParameterIn.QUERY),
			@Parameter(name = "taskId" , description = "流程定义id" , required = true, in = ParameterIn.QUERY)
	})
	public List<PrintSettingVO> getPrintSetting(@RequestParam Optional<String> instId, @RequestParam Optional<String> taskId) throws Exception {
		// Starts empty and is replaced by exactly one of the two lookups below.
		List<BpmxPrintSetting> bpmxPrintSettings = new ArrayList<>();
		// taskId takes precedence: when both ids are given, the task node's settings are used and
		// instId is ignored. A missing id and an empty one are treated alike through orElse("")
		// and isNotEmpty.
		if (StrUtil.isNotEmpty(taskId.orElse(""))) {
			BpmxTaskEntity task = bpmxTaskService.getAndValidateExist(taskId.orElse(""));
			// Node-level templates are found from the task's definition id, definition key and
			// node id.
			bpmxPrintSettings = BpmnModelInstanceUtil.getNodePrintSetting(task.getProcDefId(), task.getProcDefKey(), task.getNodeId());
		} else if (StrUtil.isNotEmpty(instId.orElse(""))) {
			ProcinstEntity inst = bpmxBaseService.getAndValidateExist(instId.orElse(""));
			// Without a task, the instance definition's global templates are used.
			bpmxPrintSettings = BpmnModelInstanceUtil.getGlobalPrintSetting(inst.getProcDefId(), inst.getProcDefKey());
		} else {
			// With neither id present the request fails with an exception.
			throw new BaseException("查询套打模板失败：实例id和任务id不能都为空");
		}

		List<PrintSettingVO> settingsVOs = new ArrayList<>();
		// Each setting is wrapped in order, so an empty settings list yields an empty response.
		bpmxPrintSettings.forEach(s -> {
			settingsVOs.add(new PrintSettingVO(s));
		});
		return settingsVOs;
	}

	@PostMapping("getInstanceWithRightByBizKeys")
	@Operation(summary = "根据业务数据ID获取流程信息(包含操作权限)" , description = "根据业务数据ID获取流程信息(包含操作权限)")
	@Parameter(name = "permissionTypes" , description = "要判断的权限类型" , required = true , in = ParameterIn.QUERY)
	public List<ProcinstDataTemplateVO> getInstanceWithRightByBizKeys(@RequestBody List<String> pks, String permissionTypes) throws Exception {
		// permissionTypes has no @RequestParam annotation, so Spring binds it from the request
		// parameter of that name as optional, and it arrives as null when absent.
		return bpmxBaseService.getInstanceWithRightByBizKeys(pks, permissionTypes);
	}

}
