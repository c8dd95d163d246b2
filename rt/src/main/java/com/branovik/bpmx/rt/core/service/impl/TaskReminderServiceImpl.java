/*
 * Sends reminder messages for active engine tasks, driven by the reminder plugins configured on
 * each task's node. Each job run first deletes stored reminder rows whose task is not among the
 * active tasks. It then matches each configured reminder of every active task to a stored row by
 * name, and creates the row if there is none. A row's start is the last create or complete time of
 * its related node, read from engine history, and its trigger time is start plus dueTime minutes.
 * Once the trigger time has passed and fewer than sendTimes messages have gone out, one message
 * goes to the task's handlers and the trigger moves on by sendInterval minutes.
 */
package com.branovik.bpmx.rt.core.service.impl;

import cn.hutool.core.util.NumberUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.bpmx.core.model.bpmn.plugin.BpmxPlugins;
import com.branovik.bpmx.core.model.bpmn.plugin.reminder.Reminder;
import com.branovik.bpmx.core.model.bpmn.plugin.reminder.RemindersPlugin;
import com.branovik.bpmx.core.persistence.entity.TaskReminderEntity;
import com.branovik.bpmx.core.persistence.manager.TaskReminderManager;
import com.branovik.bpmx.core.service.impl.BpmxBaseServiceImpl;
import com.branovik.bpmx.core.util.BpmnModelInstanceUtil;
import com.branovik.bpmx.rt.core.service.TaskReminderService;
import com.branovik.bpmx.rt.core.util.BpmUtil;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.camunda.bpm.engine.HistoryService;
import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.history.HistoricActivityInstance;
import org.camunda.bpm.engine.task.IdentityLink;
import org.camunda.bpm.engine.task.IdentityLinkType;
import org.camunda.bpm.engine.task.Task;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.springframework.stereotype.Service;

/**
 * 催办插件的属性: name、relNodeId(计时的关联节点, 空为任务本身)、relNodeEvent(create 或 complete)、
 * dueTime(起点后多少分钟提醒)、sendInterval(再次提醒的间隔分钟)、sendTimes(提醒次数, 默认 1)、msgTypes, 内容为 plainMsg
 */
@Service
public class TaskReminderServiceImpl extends BpmxBaseServiceImpl<TaskReminderManager, TaskReminderEntity> implements TaskReminderService {

    @Resource
    TaskService taskService;
    @Resource
    RepositoryService repositoryService;
    @Resource
    HistoryService historyService;

    @Override
    public void executeTaskReminderJob() {
        // Camunda's active() leaves out suspended tasks, so the reminder rows of suspended tasks
        // also count as stale below and are deleted.
        List<Task> tasks = taskService.createTaskQuery().active().list();
        Set<String> taskIds = tasks.stream().map(Task::getId).collect(Collectors.toSet());
        Map<String, List<TaskReminderEntity>> byTask = new HashMap<>();
        List<String> stale = new ArrayList<>();
        for (TaskReminderEntity r : createBpmxBaseQuery().list()) {
            if (taskIds.contains(r.getTaskId())) {
                byTask.computeIfAbsent(r.getTaskId(), k -> new ArrayList<>()).add(r);
            } else {
                stale.add(r.getId());
            }
        }
        if (!stale.isEmpty()) {
            removeByIds(stale);
        }
        LocalDateTime now = LocalDateTime.now();
        for (Task task : tasks) {
            List<TaskReminderEntity> existing = byTask.getOrDefault(task.getId(), new ArrayList<>());
            for (Reminder reminder : reminders(task)) {
                // Rows are matched by reminder name. A stored row therefore keeps the interval,
                // count and content it was created with, even if the plugin configuration changes
                // later.
                TaskReminderEntity r = existing.stream().filter(e -> e.getName().equals(reminder.getName())).findFirst()
                        .orElseGet(() -> newReminder(task, reminder));
                // A null start means the related node had not happened when the row was made. The
                // start is computed again on each run until it resolves.
                if (r.getStartTime() == null) {
                    setStart(r, task, reminder);
                    update(r);
                }
                // At most one message goes out per reminder per run. With dueTime 30, sendInterval
                // 10, sendTimes 3 and a start of 9:00, messages go on the first runs at or after
                // 9:30, 9:40 and 9:50, then stop because sentTimes reaches 3. With sendInterval 0
                // the trigger never moves, so every run sends until the count is reached.
                if (r.getStartTime() != null && !now.isBefore(r.getTriggerTime()) && r.getSentTimes() < r.getSendTimes()) {
                    BpmUtil.sendMessage("reminder", "任务《" + task.getName() + "》催办提醒：" + r.getName(),
                            r.getContent(), r.getMsgTypes(), receivers(task));
                    r.setSentTimes(r.getSentTimes() + 1);
                    r.setTriggerTime(r.getTriggerTime().plusMinutes(r.getSendInterval()));
                    update(r);
                }
            }
        }
    }

    private List<Reminder> reminders(Task task) {
        BpmnModelInstance model = repositoryService.getBpmnModelInstance(task.getProcessDefinitionId());
        BpmxPlugins plugins = BpmnModelInstanceUtil.getBpmxPlugins(model, task.getTaskDefinitionKey());
        List<Reminder> list = new ArrayList<>();
        if (plugins != null) {
            // Only RemindersPlugin instances contribute reminders. A node with no plugins gives an
            // empty list, so its task gets no reminders.
            plugins.getBpmPlugins().stream().filter(p -> p instanceof RemindersPlugin)
                    .forEach(p -> list.addAll(((RemindersPlugin) p).getReminders()));
        }
        return list;
    }

    private TaskReminderEntity newReminder(Task task, Reminder reminder) {
        TaskReminderEntity r = new TaskReminderEntity();
        r.setTaskId(task.getId());
        r.setTaskName(task.getName());
        r.setProcInstId(task.getProcessInstanceId());
        r.setProcDefId(task.getProcessDefinitionId());
        r.setNodeId(task.getTaskDefinitionKey());
        r.setName(reminder.getName());
        r.setRelNodeId(reminder.getRelNodeId());
        r.setRelNodeEvent(reminder.getRelNodeEvent());
        r.setMsgTypes(reminder.getAttributeValue("msgTypes"));
        // The plain message element is optional; without it the content is an empty string.
        r.setContent(reminder.getPlainMsgElement() == null ? "" : reminder.getPlainMsgElement().getTextContent().trim());
        r.setSendInterval(intAttr(reminder, "sendInterval", 0));
        r.setSendTimes(intAttr(reminder, "sendTimes", 1));
        r.setSentTimes(0);
        setStart(r, task, reminder);
        // The row is stored at once, with start and trigger already set when the related node has
        // happened.
        create(r);
        return r;
    }

    private void setStart(TaskReminderEntity r, Task task, Reminder reminder) {
        r.setStartTime(startTime(task, reminder));
        if (r.getStartTime() != null) {
            // The trigger is set only when a start exists. A dueTime that is missing or not an
            // integer counts as 0, so the first message is due right at the start.
            r.setTriggerTime(r.getStartTime().plusMinutes(intAttr(reminder, "dueTime", 0)));
        }
    }

    /** 关联节点(默认任务节点)最近一次创建或完成的时间, 尚未发生时为 null */
    private LocalDateTime startTime(Task task, Reminder reminder) {
        // A blank relNodeId means the task's own node.
        String nodeId = StrUtil.blankToDefault(reminder.getRelNodeId(), task.getTaskDefinitionKey());
        List<HistoricActivityInstance> acts = historyService.createHistoricActivityInstanceQuery()
                .processInstanceId(task.getProcessInstanceId()).activityId(nodeId)
                .orderByHistoricActivityInstanceStartTime().desc().list();
        if (acts.isEmpty()) {
            // When the node has no history, the task's own node falls back to the task's create
            // time, while any other node gives null.
            return nodeId.equals(task.getTaskDefinitionKey()) ? toLocal(task.getCreateTime()) : null;
        }
        // Only the newest activity instance counts, because the list is ordered by start time
        // descending. For the complete event its end time is used; that is null while the activity
        // is still running, so the start stays open.
        return toLocal("complete".equals(reminder.getRelNodeEvent()) ? acts.get(0).getEndTime() : acts.get(0).getStartTime());
    }

    private static LocalDateTime toLocal(Date date) {
        return date == null ? null : LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    private static int intAttr(Reminder reminder, String name, int def) {
        String value = reminder.getAttributeValue(name);
        // The value is trimmed before the check, so " 15 " gives 15, while "1.5" or plain text
        // gives the default.
        return NumberUtil.isInteger(StrUtil.trim(value)) ? Integer.parseInt(value.trim()) : def;
    }

    private List<String> receivers(Task task) {
        // A non-blank assignee is the only receiver. Otherwise the candidate links that name a
        // user are used, and group candidate links are skipped.
        if (StrUtil.isNotBlank(task.getAssignee())) {
            return List.of(task.getAssignee());
        }
        return taskService.getIdentityLinksForTask(task.getId()).stream()
                .filter(l -> IdentityLinkType.CANDIDATE.equals(l.getType()) && l.getUserId() != null)
                .map(IdentityLink::getUserId).toList();
    }
}
