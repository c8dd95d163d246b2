/*
 * Static helpers shared by the runtime services, reaching Spring beans through SpringUtil. They
 * save form data and set its scalar fields as process variables, check that a definition or
 * instance may be acted on, decide who may handle a task and send messages. They also walk a BPMN
 * model: nextNodes does a breadth-first walk to the user tasks and end events after a node. It can
 * follow exclusive gateways the way the engine would, by evaluating their conditions.
 * firstUserTask and previousNode build on this walk to find the start target and the reject
 * target.
 */
package com.branovik.bpmx.rt.core.util;

import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.bpmx.core.model.bpmn.common.FormElement;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.persistence.entity.ProcdefEntity;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.service.BpmxTaskService;
import com.branovik.bpmx.core.service.ProcdefService;
import com.branovik.bpmx.core.service.ProcinstService;

import com.branovik.bpmx.core.enums.dict.CommentStatusEnum;
import com.branovik.bpmx.core.model.message.BpmxMessage;
import com.branovik.bpmx.core.persistence.entity.HiTaskEntity;
import com.branovik.bpmx.core.service.BpmxCommentService;
import com.branovik.bpmx.core.service.HiTaskService;
import com.branovik.bpmx.core.util.BpmCoreUtil;
import com.branovik.bpmx.core.util.BpmnModelInstanceUtil;
import com.branovik.bpmx.message.handler.BaseMessageHandler;
import com.branovik.uc.feign.client.model.BaseUser;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.engine.impl.el.Expression;
import org.camunda.bpm.engine.impl.pvm.runtime.ExecutionImpl;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.camunda.bpm.model.bpmn.instance.EndEvent;
import org.camunda.bpm.model.bpmn.instance.ExclusiveGateway;
import org.camunda.bpm.model.bpmn.instance.FlowNode;
import org.camunda.bpm.model.bpmn.instance.Process;
import org.camunda.bpm.model.bpmn.instance.SequenceFlow;
import org.camunda.bpm.model.bpmn.instance.StartEvent;
import org.camunda.bpm.model.bpmn.instance.UserTask;

public class BpmUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * 保存实例的业务数据，运行中的实例同时把数据的简单字段写成流程变量
     */
    public static void handleBusData(FormElement form, String data, ProcinstEntity instance) {
        // Parsing comes first, so invalid JSON throws before the instance is updated.
        Map<String, Object> vars = dataVars(data);
        instance.setFormData(data);
        SpringUtil.getBean(ProcinstService.class).update(instance);
        // Variables are written only to a running instance, and only when there is at least one
        // scalar field.
        if (ProcinstEntity.STATUS_RUNNING.equals(instance.getStatus()) && !vars.isEmpty()) {
            SpringUtil.getBean(RuntimeService.class).setVariables(instance.getProcInstId(), vars);
        }
    }

    /** 表单数据(json 对象)中字符串、数字、布尔类型的字段 */
    public static Map<String, Object> dataVars(String data) {
        Map<String, Object> vars = new HashMap<>();
        // Non-object text such as a JSON array returns no variables and is never parsed.
        if (StrUtil.isBlank(data) || !data.trim().startsWith("{")) {
            return vars;
        }
        try {
            Map<?, ?> map = MAPPER.readValue(data, Map.class);
            map.forEach((k, v) -> {
                // Only top-level scalar values are kept. For example, {"a":1,"b":{"c":2},"d":null}
                // gives just a=1.
                if (v instanceof String || v instanceof Number || v instanceof Boolean) {
                    vars.put(k.toString(), v);
                }
            });
        } catch (Exception e) {
            throw new BaseException("表单数据不是合法的json：" + e.getMessage());
        }
        return vars;
    }

    /**
     * 流程定义被禁用或实例被挂起时不允许操作(taskId 不为空时按任务所在的实例和定义检查)
     */
    public static void checkDefForbidStatus(String defId, String defKey, String taskId) {
        if (StrUtil.isNotBlank(taskId)) {
            // With a task id, the instance suspension check comes first, and then the task's
            // definition id replaces the one passed in. defKey is still passed on unchanged.
            BpmxTaskEntity task = SpringUtil.getBean(BpmxTaskService.class).getAndValidateExist(taskId);
            ProcinstEntity inst = SpringUtil.getBean(ProcinstService.class).getAndValidateExist(task.getProcInstId());
            if (ProcinstEntity.FORBIDDEN_YES.equals(inst.getForbidden())) {
                throw new BaseException("流程实例已挂起，不能操作");
            }
            defId = task.getProcDefId();
        }
        ProcdefEntity def = SpringUtil.getBean(ProcdefService.class).getAndValidate(defId, defKey);
        if (ProcdefEntity.STATUS_FORBIDDEN.equals(def.getStatus())) {
            throw new BaseException("流程定义已禁用：" + def.getName());
        }
    }

    /** 当前用户能否处理任务：执行人，或无执行人时的候选人(含所在组) */
    public static boolean canHandle(BpmxTaskEntity task, String userId) {
        if (userId == null) {
            return false;
        }
        // A set assignee decides alone, even if the user is also a candidate.
        if (task.getAssignee() != null) {
            return userId.equals(task.getAssignee());
        }
        BaseUser user = BpmCoreUtil.getUser(userId);
        List<String> ids = new ArrayList<>(List.of(userId));
        if (user != null) {
            ids.addAll(user.getGroupIds());
        }
        // Each id must appear wrapped in commas inside the candidate string. So u1 matches
        // ",u1,u2," but not ",u10,".
        return ids.stream().anyMatch(id -> StrUtil.contains(task.getCandidates(), "," + id + ","));
    }

    /** 任务的处理人：执行人，没有时为候选用户 */
    public static List<String> handlerIds(BpmxTaskEntity task) {
        if (task.getAssignee() != null) {
            return List.of(task.getAssignee());
        }
        // Candidates are split on commas and trimmed, and empty parts are dropped.
        return StrUtil.split(StrUtil.nullToEmpty(task.getCandidates()), ',', true, true);
    }

    /** 通过 BaseMessageHandler 给用户发消息 */
    public static int sendMessage(String action, String title, String content, String notifyType, Collection<String> userIds) {
        // Duplicate ids are removed and unknown users dropped. The return value is the number of
        // users actually addressed, and 0 means no message was sent.
        List<BaseUser> receivers = userIds.stream().distinct().map(BpmCoreUtil::getUser).filter(Objects::nonNull).toList();
        if (!receivers.isEmpty()) {
            SpringUtil.getBean(BaseMessageHandler.class).processMessage(BpmxMessage.of(action, title, content, notifyType, receivers));
        }
        return receivers.size();
    }

    public static BpmnModelInstance model(String defId) {
        return SpringUtil.getBean(RepositoryService.class).getBpmnModelInstance(defId);
    }

    /** 从开始事件起第一个用户任务 */
    public static UserTask firstUserTask(String defId) {
        BpmnModelInstance model = model(defId);
        for (StartEvent start : model.getModelElementsByType(StartEvent.class)) {
            // Only start events placed directly under a process count, so start events of
            // sub-processes are skipped.
            if (start.getParentElement() instanceof Process) {
                for (FlowNode node : nextNodes(start)) {
                    // The first user task in nextNodes order is the nearest one; end events in
                    // that list are passed over.
                    if (node instanceof UserTask userTask) {
                        return userTask;
                    }
                }
            }
        }
        throw new BaseException("流程没有用户任务节点");
    }

    /** 节点之后可到达的用户任务和结束事件(穿过网关等其他节点)，按离节点的远近排列 */
    public static List<FlowNode> nextNodes(FlowNode from) {
        return nextNodes(from, null);
    }

    /** 同上；vars 不为空时在排他网关只走条件成立的连线(都不成立时走默认连线)，如引擎所走 */
    public static List<FlowNode> nextNodes(FlowNode from, Map<String, Object> vars) {
        List<FlowNode> result = new ArrayList<>();
        // The starting node is marked seen first, so a loop back to it never returns it. Every
        // other node is visited once.
        Set<String> seen = new HashSet<>(Set.of(from.getId()));
        Deque<FlowNode> queue = new ArrayDeque<>(targets(from, vars));
        while (!queue.isEmpty()) {
            FlowNode node = queue.poll();
            if (!seen.add(node.getId())) {
                continue;
            }
            // User tasks are collected, but the walk continues past them, so later user tasks also
            // appear after nearer ones. Only end events stop a path.
            if (node instanceof UserTask || node instanceof EndEvent) {
                result.add(node);
            }
            if (!(node instanceof EndEvent)) {
                queue.addAll(targets(node, vars));
            }
        }
        return result;
    }

    private static List<FlowNode> targets(FlowNode node, Map<String, Object> vars) {
        List<SequenceFlow> flows = BpmnModelInstanceUtil.getOutgoing(node);
        if (vars != null && node instanceof ExclusiveGateway gateway) {
            SequenceFlow deflt = gateway.getDefault();
            // Takes the first non-default flow, in outgoing order, whose condition holds. When
            // none holds the default flow is used, and with no default the path ends at the
            // gateway.
            flows = flows.stream().filter(f -> f != deflt && holds(f, vars)).limit(1).toList();
            flows = flows.isEmpty() && deflt != null ? List.of(deflt) : flows;
        }
        return flows.stream().map(SequenceFlow::getTarget).toList();
    }

    /** 连线的条件按变量用引擎的表达式求值(表达式中的 execution 为这些变量)，没有条件时成立 */
    private static boolean holds(SequenceFlow flow, Map<String, Object> vars) {
        if (flow.getConditionExpression() == null) {
            return true;
        }
        ProcessEngineConfigurationImpl conf = SpringUtil.getBean(ProcessEngineConfigurationImpl.class);
        Expression expression = conf.getExpressionManager().createExpression(flow.getConditionExpression().getTextContent());
        ExecutionImpl scope = new ExecutionImpl();
        scope.setVariables(vars);
        // Binding execution to the scope itself lets conditions written as
        // execution.getVariable(...) resolve against the given variables.
        scope.setVariable("execution", scope);
        // The evaluation runs through the engine command executor, so the expression has an engine
        // command context. Any result other than Boolean TRUE counts as false.
        return Boolean.TRUE.equals(conf.getCommandExecutorTxRequired().execute(c -> expression.getValue(scope)));
    }

    /** 驳回的默认目标：最近一个处理过的其他用户任务节点，没有时为第一个用户任务 */
    public static String previousNode(BpmxTaskEntity task) {
        List<String> done = BpmxCommentService.DONE_STATUS.stream().map(CommentStatusEnum::getKey).toList();
        // Only history tasks with a completion time count. They are sorted oldest to newest so the
        // loop below can scan back from the latest.
        List<HiTaskEntity> his = SpringUtil.getBean(HiTaskService.class).createBpmxBaseQuery().eq("PROC_INST_ID_", task.getProcInstId())
                .list().stream().filter(h -> h.getCompleteTime() != null).sorted(Comparator.comparing(HiTaskEntity::getCompleteTime)).toList();
        for (int i = his.size() - 1; i >= 0; i--) {
            HiTaskEntity h = his.get(i);
            // The loop skips the current node, entries whose status is not a done status, and
            // entries with no task id.
            if (done.contains(h.getStatus()) && !h.getNodeId().equals(task.getNodeId()) && h.getTaskId() != null) {
                return h.getNodeId();
            }
        }
        // When no earlier handled node exists, the first user task of the definition is used.
        return firstUserTask(task.getProcDefId()).getId();
    }
}
