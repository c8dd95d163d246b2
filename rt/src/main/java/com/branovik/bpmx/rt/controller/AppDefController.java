/*
 * Serves the end-user view of process definitions under /app/def/v1/. It covers the processes the
 * current user may start, shown as cards, as pages or as counts per type, all computed by
 * RtProcdefService. It also returns the enabled urgency levels and a definition's flow nodes. The
 * querying endpoints pass the client's QueryFilter to the service without adding any filters of
 * their own.
 */
package com.branovik.bpmx.rt.controller;

import cn.hutool.core.util.ObjUtil;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.mapstruct.ProcdefEntityConvert;
import com.branovik.bpmx.core.persistence.entity.ProcdefEntity;
import com.branovik.bpmx.core.persistence.entity.ProcessPriorityEntity;
import com.branovik.bpmx.core.service.ProcessPriorityService;
import com.branovik.bpmx.core.util.BpmnModelInstanceUtil;
import com.branovik.bpmx.core.vo.node.def.NodeDefVO;
import com.branovik.bpmx.core.vo.procdef.ProcdefVO;
import com.branovik.bpmx.rt.core.service.RtProcdefService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.model.bpmn.instance.FlowNode;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程定义用户端控制器
 */
@Tag(name="流程定义用户端控制器")
@RestController
@RequestMapping("/app/def/v1/")
public class AppDefController extends BpmxController<RtProcdefService, ProcdefEntity> {

	@Resource
	RepositoryService repositoryService;
	@Resource
	ProcdefEntityConvert procdefEntityConvert;
	@Resource
	ProcessPriorityService processPriorityService;

	@Operation(summary = "查询用户有发起权限的流程列表(卡片模式)", description = "查询用户有发起权限的流程列表(卡片模式)")
	@PostMapping("/cardList")
	public Map<String, List<ProcdefVO>> cardList(@RequestBody QueryFilter<ProcdefVO> queryFilter,@RequestParam Integer cardSize) throws Exception {
		return bpmxBaseService.startCardList(queryFilter,cardSize);
	}

	@Operation(summary = "查询用户有发起权限的流程列表(分页模式)", description = "查询用户有发起权限的流程列表(分页模式)")
	@PostMapping("/pageList")
	public PageList<ProcdefVO> pageList(@RequestBody QueryFilter<ProcdefVO> queryFilter) throws Exception {
		return bpmxBaseService.startPageList(queryFilter);
	}

	@Operation(summary = "根据分类统计用户有发起权限的流程", description = "根据分类统计用户有发起权限的流程")
	@PostMapping("/countByType")
	public List<Map<String,Object>> countByType(@RequestBody QueryFilter<ProcdefVO> queryFilter) throws Exception {
		return bpmxBaseService.countAuthCheckGroupByType(queryFilter);
	}

	@GetMapping("getUrgentStateConfig")
	@Operation(summary = "获取流程紧急状态的配置", description = "获取流程紧急状态的配置")
	public List<ProcessPriorityEntity> getUrgentStateConfig() throws Exception {
		// Loads every priority row and keeps only those whose enabled flag equals 1, so rows
		// holding 0 or any other value are hidden from clients. The filtering happens in memory
		// after the full list has been fetched.
		return processPriorityService.list().stream()
			.filter(p -> p.getEnabled() ==1).toList();
	}

	@GetMapping("getFlowNodes")
	@Operation(summary = "获取流程的所有节点", description = "获取流程的所有节点")
	public List<NodeDefVO> getFlowNodes(@RequestParam String defId) throws Exception {
		List<NodeDefVO> nodes =new ArrayList<>();
		// Flow nodes are taken from the BPMN model for defId. A null or empty result yields an
		// empty list rather than null, and each node is wrapped in its own NodeDefVO in the order
		// returned.
		List<FlowNode> flowNodes = BpmnModelInstanceUtil.getFlowNodes(defId);
		if(ObjUtil.isNotEmpty(flowNodes)){
			for(FlowNode flowNode :flowNodes){
				nodes.add(new NodeDefVO(flowNode));
			}
		}
		return nodes;
	}
}
