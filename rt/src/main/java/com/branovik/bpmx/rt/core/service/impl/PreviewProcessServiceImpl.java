/*
 * Builds a preview of a process: the nodes it currently sits on plus the nodes each one leads to,
 * evaluated against caller-supplied variables. Given an instance id, the starting points are the
 * definition's start events for a draft, the engine's active activities for a running instance, or
 * none at all otherwise. Without an instance id, the definition is resolved by id or key and the
 * preview begins at its start events.
 */
package com.branovik.bpmx.rt.core.service.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.service.ProcdefService;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.core.vo.node.def.NodeDefVO;
import com.branovik.bpmx.rt.core.service.PreviewProcessService;
import com.branovik.bpmx.rt.core.util.BpmUtil;
import com.branovik.bpmx.rt.core.vo.PreviewProcessVo;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.camunda.bpm.model.bpmn.instance.FlowNode;
import org.camunda.bpm.model.bpmn.instance.Process;
import org.camunda.bpm.model.bpmn.instance.StartEvent;
import org.springframework.stereotype.Service;

@Service
public class PreviewProcessServiceImpl implements PreviewProcessService {
    @Resource
    ProcdefService procdefService;
    @Resource
    ProcinstService procinstService;
    @Resource
    RuntimeService runtimeService;

    @Override
    public Object previewProcess(PreviewProcessVo vo) {
        List<String> from = new ArrayList<>();
        String defId;
        if (StrUtil.isNotBlank(vo.getInstId())) {
            ProcinstEntity inst = procinstService.getAndValidateExist(vo.getInstId());
            defId = inst.getProcDefId();
            if (ProcinstEntity.STATUS_DRAFT.equals(inst.getStatus())) {
                from.addAll(startIds(defId));
            } else if (runtimeService.createProcessInstanceQuery().processInstanceId(inst.getProcInstId()).count() > 0) {
                from.addAll(runtimeService.getActiveActivityIds(inst.getProcInstId()));
            }
        } else {
            defId = procdefService.getAndValidate(vo.getDefId(), vo.getDefKey()).getId();
            from.addAll(startIds(defId));
        }
        BpmnModelInstance model = BpmUtil.model(defId);
        // A LinkedHashMap with putIfAbsent drops nodes reached from several starting points while
        // keeping first-seen order. For example, start nodes A and B that both lead to C yield A,
        // C, B.
        Map<String, NodeDefVO> nodes = new LinkedHashMap<>();
        for (String id : from) {
            FlowNode node = model.getModelElementById(id);
            nodes.putIfAbsent(id, new NodeDefVO(node));
            BpmUtil.nextNodes(node, vo.getVariables()).forEach(n -> nodes.putIfAbsent(n.getId(), new NodeDefVO(n)));
        }
        // The keys are defId, currentNodes with the raw starting ids, and nodes with each starting
        // node followed by its successors.
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("defId", defId);
        result.put("currentNodes", from);
        result.put("nodes", new ArrayList<>(nodes.values()));
        return result;
    }

    private List<String> startIds(String defId) {
        // Only start events whose direct parent is the Process element are kept, so start events
        // nested inside subprocesses are not treated as entry points.
        return BpmUtil.model(defId).getModelElementsByType(StartEvent.class).stream()
                .filter(s -> s.getParentElement() instanceof Process).map(StartEvent::getId).toList();
    }
}
