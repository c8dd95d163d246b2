/*
 * Sends urging messages for pending tasks and logs each one. With a task id only that task is
 * urged; otherwise every pending task found for the instance is urged. For each task the receivers
 * are its assignee, or its candidates when the assignee is blank, resolved to known users. One log
 * row is written and one message sent per task.
 */
package com.branovik.bpmx.rt.core.service.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.model.identity.BpmxIdentityHandler;
import com.branovik.bpmx.core.model.identity.BpmxUser;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.service.BpmxTaskService;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.core.service.impl.BpmxBaseServiceImpl;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.rt.core.persistence.entity.UrgentLogEntity;
import com.branovik.bpmx.rt.core.persistence.manager.UrgentLogManager;
import com.branovik.bpmx.rt.core.service.UrgentLogService;
import com.branovik.bpmx.rt.core.util.BpmUtil;
import com.branovik.bpmx.rt.core.vo.TaskUrgentVO;

import jakarta.annotation.Resource;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UrgentLogServiceImpl extends BpmxBaseServiceImpl<UrgentLogManager, UrgentLogEntity> implements UrgentLogService {

    @Resource
    BpmxTaskService bpmxTaskService;
    @Resource
    ProcinstService procinstService;
    @Resource
    BpmxIdentityHandler bpmxIdentityHandler;

    @Override
    @Transactional
    public CommonResult<String> urgent(TaskUrgentVO vo) {
        List<BpmxTaskEntity> tasks;
        String instId = vo.getInstId();
        if (StrUtil.isNotBlank(vo.getTaskId())) {
            BpmxTaskEntity task = bpmxTaskService.getAndValidateExist(vo.getTaskId());
            tasks = List.of(task);
            // The instance id given in the request wins; the task's instance id is used only when
            // that is blank.
            instId = StrUtil.blankToDefault(instId, task.getProcInstId());
        } else {
            ProcinstEntity inst = procinstService.getAndValidateExist(instId);
            // The lookup uses the engine instance id held by the instance entity, while the log
            // stores the request's instance id.
            tasks = bpmxTaskService.getByInstId(inst.getProcInstId());
        }
        // An empty task list fails before any log row is written.
        if (tasks.isEmpty()) {
            return CommonResult.error("实例没有可催办的待办任务");
        }
        // With no current user, the message title starts with no sender name.
        String sender = ContextUtil.getCurrUser() == null ? "" : ContextUtil.getCurrUser().getFullname();
        for (BpmxTaskEntity task : tasks) {
            // Blank pieces are dropped when splitting, so ",u1,u2," gives u1 and u2. Ids with no
            // known user are left out of both the log and the message.
            String ids = StrUtil.isNotBlank(task.getAssignee()) ? task.getAssignee() : StrUtil.nullToEmpty(task.getCandidates());
            List<BpmxUser> receivers = Arrays.stream(ids.split(",")).filter(StrUtil::isNotBlank)
                    .map(bpmxIdentityHandler::getUser).filter(Objects::nonNull).toList();
            UrgentLogEntity log = new UrgentLogEntity();
            log.setInstId(instId);
            log.setSubject(task.getSubject());
            log.setTaskId(task.getId());
            log.setNodeId(task.getNodeId());
            log.setNodeName(task.getName());
            log.setReceiverIds(receivers.stream().map(BpmxUser::getId).collect(Collectors.joining(",")));
            log.setReceiverNames(receivers.stream().map(BpmxUser::getName).collect(Collectors.joining(",")));
            log.setMsgTypes(vo.getNotifyType());
            log.setContent(vo.getOpinion());
            // A log row is written even when no receiver resolves; sendMessage then sends nothing.
            create(log);
            BpmUtil.sendMessage("urgent", sender + "催办任务《" + task.getSubject() + "》[" + task.getName() + "]",
                    StrUtil.nullToEmpty(vo.getOpinion()), vo.getNotifyType(), receivers.stream().map(BpmxUser::getId).toList());
        }
        return CommonResult.ok();
    }
}
