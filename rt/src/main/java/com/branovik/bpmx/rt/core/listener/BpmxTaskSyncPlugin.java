/*
 * Mirrors engine user tasks into to-do rows and closes the instance row when a process finishes
 * normally. preInit adds a parse listener that attaches onTask to the create, assignment, complete
 * and delete events of every user task, and onProcessEnd to the end of every process definition.
 * onTask runs inside the firing engine command and writes through the session manager. Before
 * writing, it may hand the task to an agent or fill its assignee or candidates from the node's
 * assignment plugin. instId is the shared rule by which task rows, history lookups and the
 * instance row are keyed.
 */
package com.branovik.bpmx.rt.core.listener;

import cn.hutool.core.date.LocalDateTimeUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.model.bpmn.plugin.BpmxPlugin;
import com.branovik.bpmx.core.model.bpmn.plugin.BpmxPlugins;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.BaseIdentityElement;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.CalcsGroup;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.CalcsSameNode;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.CalcsUser;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.UserAssignPlugin;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.UserRule;
import com.branovik.bpmx.core.persistence.entity.HiTaskEntity;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxTaskManager;
import com.branovik.bpmx.core.persistence.manager.ProcinstManager;
import com.branovik.bpmx.core.service.AgentSettingService;
import com.branovik.bpmx.core.service.BpmxTaskService;
import com.branovik.bpmx.core.service.HiTaskService;
import com.branovik.bpmx.core.util.BpmnModelInstanceUtil;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.util.BpmCoreUtil;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.camunda.bpm.engine.delegate.DelegateExecution;
import org.camunda.bpm.engine.delegate.DelegateTask;
import org.camunda.bpm.engine.delegate.ExecutionListener;
import org.camunda.bpm.engine.delegate.TaskListener;
import org.camunda.bpm.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.camunda.bpm.engine.impl.bpmn.parser.AbstractBpmnParseListener;
import org.camunda.bpm.engine.impl.bpmn.parser.BpmnParseListener;
import org.camunda.bpm.engine.impl.cfg.AbstractProcessEnginePlugin;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.engine.impl.context.Context;
import org.camunda.bpm.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.camunda.bpm.engine.impl.persistence.entity.TaskEntity;
import org.camunda.bpm.engine.impl.pvm.process.ActivityImpl;
import org.camunda.bpm.engine.impl.pvm.process.ScopeImpl;
import org.camunda.bpm.engine.impl.util.xml.Element;
import org.camunda.bpm.engine.task.IdentityLinkType;
import org.camunda.bpm.model.bpmn.instance.UserTask;
import org.springframework.stereotype.Component;

/**
 * 把引擎的用户任务同步到待办表 bpmx_task，流程正常结束时把实例标记为结束。
 * 实例id取变量 bpmxInstId(恢复后的新引擎实例)，否则为引擎实例id；主题取变量 bpmxSubject。
 */
@Component
public class BpmxTaskSyncPlugin extends AbstractProcessEnginePlugin {
    /**
     * When set, this variable's value replaces the engine instance id as the key of task rows and
     * of the instance row.
     */
    public static final String VAR_INST_ID = "bpmxInstId";
    public static final String VAR_SUBJECT = "bpmxSubject";

    private static final TaskListener TASK_LISTENER = BpmxTaskSyncPlugin::onTask;
    private static final ExecutionListener END_LISTENER = BpmxTaskSyncPlugin::onProcessEnd;

    /**
     * Runs before the engine configuration initialises, so the parse listener is in place before
     * any definition is parsed.
     */
    @Override
    public void preInit(ProcessEngineConfigurationImpl conf) {
        List<BpmnParseListener> listeners = conf.getCustomPostBPMNParseListeners();
        // The list may be absent; creating it and setting it on the configuration makes the
        // listener added below take effect.
        if (listeners == null) {
            listeners = new ArrayList<>();
            conf.setCustomPostBPMNParseListeners(listeners);
        }
        listeners.add(new AbstractBpmnParseListener() {
            @Override
            public void parseUserTask(Element userTaskElement, ScopeImpl scope, ActivityImpl activity) {
                var taskDefinition = ((UserTaskActivityBehavior) activity.getActivityBehavior()).getTaskDefinition();
                for (String event : List.of(TaskListener.EVENTNAME_CREATE, TaskListener.EVENTNAME_ASSIGNMENT,
                        TaskListener.EVENTNAME_COMPLETE, TaskListener.EVENTNAME_DELETE)) {
                    taskDefinition.addBuiltInTaskListener(event, TASK_LISTENER);
                }
            }

            @Override
            public void parseProcess(Element processElement, ProcessDefinitionEntity processDefinition) {
                processDefinition.addBuiltInListener(ExecutionListener.EVENTNAME_END, END_LISTENER);
            }
        });
    }

    public static String instId(DelegateExecution execution) {
        Object id = execution.getVariable(VAR_INST_ID);
        return id == null ? execution.getProcessInstanceId() : id.toString();
    }

    private static void onTask(DelegateTask task) {
        // Taken from the current command context, so the writes join the engine command that fired
        // the event.
        BpmxTaskManager manager = Context.getCommandContext().getSession(BpmxTaskManager.class);
        String event = task.getEventName();
        // Read first: no row means the task is not mirrored yet, which selects the insert path
        // below.
        BpmxTaskEntity row = manager.get(task.getId());
        // Completion or deletion removes the task's row and every row whose PARENT_ID_ is this
        // task, and writes nothing else.
        if (TaskListener.EVENTNAME_COMPLETE.equals(event) || TaskListener.EVENTNAME_DELETE.equals(event)) {
            if (row != null) {
                manager.remove(task.getId());
            }
            for (BpmxTaskEntity child : SpringUtil.getBean(BpmxTaskService.class).createBpmxBaseQuery().eq("PARENT_ID_", task.getId()).list()) {
                manager.remove(child.getId());
            }
            return;
        }
        if (TaskListener.EVENTNAME_CREATE.equals(event) && task.getAssignee() != null) {
            String agentId = SpringUtil.getBean(AgentSettingService.class).getAgentId(task.getAssignee(), key(task));
            // When the agent differs from the assignee, the assignee becomes owner and the agent
            // takes over. No row is written on this call; any later create or assignment event
            // that finds no row inserts it.
            if (agentId != null && !agentId.equals(task.getAssignee())) {
                task.setOwner(task.getAssignee());
                task.setAssignee(agentId);
                return;
            }
        }
        boolean insert = row == null;
        // The plugin is consulted only for an unmirrored task with neither assignee nor
        // candidates. A single assigned user ends this call, as in the agent case, while added
        // candidates fall through to the insert.
        if (insert && task.getAssignee() == null && task.getCandidates().isEmpty() && assignByPlugin(task)) {
            return;
        }
        if (insert) {
            row = new BpmxTaskEntity();
            ProcessDefinitionEntity def = ((TaskEntity) task).getProcessDefinition();
            row.setId(task.getId());
            row.setName(task.getName());
            row.setNodeId(task.getTaskDefinitionKey());
            row.setExecutionId(task.getExecutionId());
            // Keyed by instId, so a bpmxInstId variable wins over the engine instance id.
            row.setProcInstId(instId(task.getExecution()));
            row.setProcDefId(task.getProcessDefinitionId());
            row.setProcDefKey(def.getKey());
            row.setProcDefName(def.getName());
            row.setCategoryId(def.getCategory());
            Object subject = task.getVariable(VAR_SUBJECT);
            row.setSubject(subject == null ? def.getName() : subject.toString());
            row.setStatus(BpmxTaskEntity.STATUS_NORMAL);
            row.setIsTop(0);
            row.setPriority(task.getPriority());
            row.setDueDate(task.getDueDate() == null ? null : LocalDateTimeUtil.of(task.getDueDate()));
        }
        // Assignee, assignee name and owner are rewritten on every non-ending event, so a
        // reassignment updates an existing row.
        row.setAssignee(task.getAssignee());
        row.setAssigneeName(task.getAssignee() == null ? null : BpmCoreUtil.getUserName(task.getAssignee()));
        row.setOwnerId(task.getOwner());
        // Only candidate-type links count, each written as its user id or, when that is null, its
        // group id.
        String candidates = task.getCandidates().stream()
                .filter(l -> IdentityLinkType.CANDIDATE.equals(l.getType()))
                .map(l -> l.getUserId() != null ? l.getUserId() : l.getGroupId()).collect(Collectors.joining(","));
        // Wrapped in commas so every id is delimited on both sides: user u1 plus group g1 give
        // ,u1,g1, and no candidates give null, not an empty string.
        row.setCandidates(candidates.isEmpty() ? null : "," + candidates + ",");
        if (insert) {
            manager.insert(row);
        } else {
            manager.update(row);
        }
    }

    /**
     * 节点的人员分配插件：指定用户、组、与某节点相同的处理人。只有一个用户时直接指派(返回 true)，否则作为候选人
     */
    private static boolean assignByPlugin(DelegateTask task) {
        UserTask userTask = task.getBpmnModelElementInstance();
        // Without a model element or extension elements, plugins stays null and no rule is read.
        BpmxPlugins plugins = userTask == null || userTask.getExtensionElements() == null ? null
                : BpmnModelInstanceUtil.getBpmxPlugins(userTask.getExtensionElements());
        Set<String> users = new LinkedHashSet<>();
        Set<String> groups = new LinkedHashSet<>();
        for (BpmxPlugin plugin : plugins == null ? List.<BpmxPlugin>of() : plugins.getBpmPlugins()) {
            if (!(plugin instanceof UserAssignPlugin assign)) {
                continue;
            }
            for (UserRule rule : assign.getUserRules()) {
                for (BaseIdentityElement identity : rule.getCalcs() == null ? List.<BaseIdentityElement>of() : rule.getCalcs().getBaseIdentityElement()) {
                    if (identity instanceof CalcsUser user) {
                        user.getMembersCollection().forEach(m -> users.add(m.getUserId()));
                    } else if (identity instanceof CalcsGroup group) {
                        groups.add(group.getGroupCode());
                    } else if (identity instanceof CalcsSameNode same) {
                        users.add(sameNodeUser(task, same.getNodeId()));
                    }
                }
            }
        }
        // Null ids, from members without a user id or an unresolved same-node user, must not count
        // in the single-user test.
        users.remove(null);
        // Example: rules naming u1 twice and no group leave {u1}, so u1 is assigned and true
        // returned. {u1, u2}, or {u1} with group g1, become candidates instead.
        if (users.size() == 1 && groups.isEmpty()) {
            task.setAssignee(users.iterator().next());
            return true;
        }
        // If nothing resolved, both sets are empty and false is returned, so the row is inserted
        // with no assignee and null candidates.
        task.addCandidateUsers(users);
        task.addCandidateGroups(groups);
        return false;
    }

    /**
     * Uses the auditor of the last history row the query returns for this instance key and node,
     * or the current user when there is no such row.
     */
    private static String sameNodeUser(DelegateTask task, String nodeId) {
        List<HiTaskEntity> done = SpringUtil.getBean(HiTaskService.class).createBpmxBaseQuery()
                .eq("PROC_INST_ID_", instId(task.getExecution())).eq("NODE_ID_", nodeId).list();
        return done.isEmpty() ? ContextUtil.getCurrentUserId() : done.get(done.size() - 1).getAuditor();
    }

    private static String key(DelegateTask task) {
        return ((TaskEntity) task).getProcessDefinition().getKey();
    }

    private static void onProcessEnd(DelegateExecution execution) {
        // Only a normal end of the instance execution itself proceeds; cancelled ends and ends of
        // other executions are ignored.
        if (execution.isCanceled() || !execution.getId().equals(execution.getProcessInstanceId())) {
            return;
        }
        ProcinstManager manager = Context.getCommandContext().getSession(ProcinstManager.class);
        // No matching instance row means nothing is written.
        ProcinstEntity inst = manager.get(instId(execution));
        if (inst != null) {
            LocalDateTime now = LocalDateTime.now();
            inst.setStatus(ProcinstEntity.STATUS_END);
            inst.setEndTime(now);
            // Milliseconds since the stored start: 10:00:00 to 10:01:30 gives 90000, and no start
            // time gives null.
            inst.setDuration(inst.getStartTime() == null ? null : Duration.between(inst.getStartTime(), now).toMillis());
            manager.update(inst);
        }
    }
}
