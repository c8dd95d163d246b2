/*
 * Moves a task from its handler to another user and lets the user who made the handover take it
 * back. Each handover is stored as a turn record with running status. turnTask first marks any
 * running turns of the task as finished, so a new handover replaces the old one. It then records
 * the turn, adds a comment, reassigns both the task row and the engine task, and messages the new
 * assignee. recoverTask takes the newest running turn the current user made on the task, marks it
 * recovered and assigns the task back to that user.
 */
package com.branovik.bpmx.rt.core.service.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.enums.entity.Direction;
import com.branovik.bpmx.core.enums.dict.CommentStatusEnum;
import com.branovik.bpmx.core.model.identity.BpmxIdentityHandler;
import com.branovik.bpmx.core.model.identity.BpmxUser;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.service.BpmxCommentService;
import com.branovik.bpmx.core.service.BpmxTaskService;
import com.branovik.bpmx.core.service.impl.BpmxBaseServiceImpl;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.rt.core.persistence.entity.TaskTurnEntity;
import com.branovik.bpmx.rt.core.persistence.manager.TaskTurnManager;
import com.branovik.bpmx.rt.core.service.TaskTurnService;
import com.branovik.bpmx.rt.core.util.BpmUtil;
import com.branovik.bpmx.rt.core.vo.AssignParamVO;
import com.branovik.uc.feign.client.model.BaseUser;

import jakarta.annotation.Resource;

import java.util.List;

import org.camunda.bpm.engine.TaskService;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TaskTurnServiceImpl extends BpmxBaseServiceImpl<TaskTurnManager, TaskTurnEntity> implements TaskTurnService {

    @Resource
    BpmxTaskService bpmxTaskService;
    @Resource
    BpmxCommentService bpmxCommentService;
    @Resource
    BpmxIdentityHandler bpmxIdentityHandler;
    @Resource
    TaskService taskService;

    @Override
    @Transactional
    public CommonResult<String> turnTask(AssignParamVO param) {
        BpmxTaskEntity task = bpmxTaskService.getAndValidateExist(param.getTaskId());
        BaseUser me = ContextUtil.getCurrUser();
        // A handler is the assignee or, when there is no assignee, a candidate whose id appears
        // wrapped in commas in the candidate string. Unlike BpmUtil.canHandle, group ids are not
        // checked here.
        boolean handler = me.getUserId().equals(task.getAssignee()) || (StrUtil.isBlank(task.getAssignee())
                && StrUtil.contains(task.getCandidates(), "," + me.getUserId() + ","));
        if (!handler) {
            return CommonResult.error("只有任务执行人才能转办");
        }
        BpmxUser user = bpmxIdentityHandler.getUser(param.getUserId());
        if (user == null) {
            return CommonResult.error("转办用户不存在：" + param.getUserId());
        }
        // The resolved user's id is compared with the caller, not the raw parameter.
        if (user.getId().equals(me.getUserId())) {
            return CommonResult.error("不能转办给自己");
        }
        // Every running turn of the task is finished, whoever made it, so only the new turn stays
        // running.
        running(task.getId(), null).forEach(t -> setStatus(t, TaskTurnEntity.STATUS_FINISH));
        TaskTurnEntity turn = new TaskTurnEntity();
        turn.setTaskId(task.getId());
        turn.setNodeId(task.getNodeId());
        turn.setTaskName(task.getName());
        turn.setInstId(task.getProcInstId());
        turn.setSubject(task.getSubject());
        turn.setOwnerId(me.getUserId());
        turn.setOwnerName(me.getFullname());
        turn.setAssigneeId(user.getId());
        turn.setAssigneeName(user.getName());
        turn.setOpinion(param.getOpinion());
        turn.setStatus(TaskTurnEntity.STATUS_RUNNING);
        create(turn);
        // The comment is added before the assignee changes, while the task still shows the
        // previous handler.
        bpmxCommentService.addComment(task, CommentStatusEnum.TURN, param.getOpinion(), null);
        setAssignee(task, user.getId(), user.getName());
        BpmUtil.sendMessage("turn", me.getFullname() + "把任务《" + task.getSubject() + "》转办给您",
                StrUtil.nullToEmpty(param.getOpinion()), param.getMsgTypes(), List.of(user.getId()));
        return CommonResult.ok();
    }

    @Override
    @Transactional
    public CommonResult<String> recoverTask(String taskId) {
        BaseUser me = ContextUtil.getCurrUser();
        // Only turns the caller made can be recovered. The newest one is taken because the list is
        // sorted by creation time descending.
        List<TaskTurnEntity> turns = running(taskId, me.getUserId());
        if (turns.isEmpty()) {
            return CommonResult.error("没有可收回的转办任务：" + taskId);
        }
        TaskTurnEntity turn = turns.get(0);
        BpmxTaskEntity task = bpmxTaskService.get(taskId);
        // A missing task row means the task is no longer pending, so the turn is closed as
        // finished instead of recovered.
        if (task == null) {
            setStatus(turn, TaskTurnEntity.STATUS_FINISH);
            return CommonResult.error("任务已被处理，不能收回");
        }
        setStatus(turn, TaskTurnEntity.STATUS_RECOVER);
        bpmxCommentService.addComment(task, CommentStatusEnum.RECOVER, null, null);
        setAssignee(task, me.getUserId(), me.getFullname());
        // The message goes to the user the turn was given to.
        BpmUtil.sendMessage("turnRecover", me.getFullname() + "收回了转办给您的任务《" + task.getSubject() + "》",
                "", null, List.of(turn.getAssigneeId()));
        return CommonResult.ok();
    }

    private List<TaskTurnEntity> running(String taskId, String ownerId) {
        // Passing a null owner leaves out the owner filter.
        var query = createBpmxBaseQuery().eq("TASK_ID_", taskId).eq("STATUS_", TaskTurnEntity.STATUS_RUNNING);
        if (ownerId != null) {
            query = query.eq("OWNER_ID_", ownerId);
        }
        return query.orderBy("CREATED_TIME_", Direction.DESC).list();
    }

    private void setStatus(TaskTurnEntity turn, String status) {
        turn.setStatus(status);
        update(turn);
    }

    /** 待办与引擎任务(征询、加签产生的任务没有)一起换执行人 */
    private void setAssignee(BpmxTaskEntity task, String userId, String userName) {
        task.setAssignee(userId);
        task.setAssigneeName(userName);
        bpmxTaskService.update(task);
        // The engine is updated only when it holds a task with the same id. Rows that exist only
        // as pending entries change just in the task table.
        if (taskService.createTaskQuery().taskId(task.getId()).singleResult() != null) {
            taskService.setAssignee(task.getId(), userId);
        }
    }
}
