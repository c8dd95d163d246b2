/*
 * Hands a task to other users as a forward, a consultation or a countersign. All three share one
 * routine and differ only in the status and label given to the new tasks. The acting user must be
 * able to handle the task, and the task must not itself be such a derived task. Each distinct
 * target other than the actor gets a copy of the task linked back by parent id, the original task
 * is set to waiting, and the targets are sent a message.
 */
package com.branovik.bpmx.rt.core.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.service.BpmxTaskService;
import com.branovik.bpmx.core.util.BpmCoreUtil;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.util.ThreadMsgUtil;
import com.branovik.bpmx.rt.core.service.TaskTransService;
import com.branovik.bpmx.rt.core.util.BpmUtil;
import com.branovik.bpmx.rt.core.vo.TaskTransParamVo;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = Exception.class)
public class TaskTransServiceImpl implements TaskTransService {
    @Resource
    BpmxTaskService bpmxTaskService;

    @Override
    public CommonResult<String> taskToTrans(TaskTransParamVo param) {
        return toUsers(param, BpmxTaskEntity.STATUS_TRANS, "流转");
    }

    @Override
    public CommonResult<String> taskToInqu(TaskTransParamVo param) {
        return toUsers(param, BpmxTaskEntity.STATUS_INQU, "征询");
    }

    @Override
    public CommonResult<String> userTaskToSign(TaskTransParamVo param) {
        return toUsers(param, BpmxTaskEntity.STATUS_SIGN, "加签");
    }

    private CommonResult<String> toUsers(TaskTransParamVo param, String status, String label) {
        try {
            BpmxTaskEntity task = bpmxTaskService.getAndValidateExist(param.getTaskId());
            // A leaderId passed through ThreadMsgUtil acts in place of the current user, both for
            // the handler check and as the owner of the child tasks.
            String actor = StrUtil.blankToDefault(ThreadMsgUtil.getMapMsg("leaderId"), ContextUtil.getCurrentUserId());
            if (!BpmUtil.canHandle(task, actor)) {
                return CommonResult.error("当前用户不是该任务的处理人");
            }
            // Child tasks carry a parent id, so this check blocks handing on a task that was
            // itself created here.
            if (task.getParentId() != null) {
                return CommonResult.error(label + "任务不能再次" + label);
            }
            // The ids are split on commas, trimmed, and empty parts are ignored, so " a, ,b,a"
            // becomes a, b, a before the distinct step.
            List<String> userIds = RtTaskServiceImpl.distinct(StrUtil.split(StrUtil.nullToEmpty(param.getUserIds()), ',', true, true));
            // The actor never receives a copy. If the actor was the only user listed, the call
            // fails as empty.
            userIds.remove(actor);
            if (userIds.isEmpty()) {
                return CommonResult.error(label + "人员不能为空");
            }
            for (String userId : userIds) {
                // Id and audit fields are not copied, so create gives each child its own identity.
                BpmxTaskEntity child = BeanUtil.copyProperties(task, BpmxTaskEntity.class, "id", "rev", "createdTime",
                        "createdBy", "createdByName", "createdByOrgId", "updatedTime", "updatedBy", "updatedByName", "updatedByOrgId");
                child.setParentId(task.getId());
                child.setName(task.getName() + "(" + label + ")");
                child.setAssignee(userId);
                child.setAssigneeName(BpmCoreUtil.getUserName(userId));
                child.setCandidates(null);
                child.setOwnerId(actor);
                child.setStatus(status);
                child.setIsTop(0);
                bpmxTaskService.create(child);
            }
            task.setStatus(BpmxTaskEntity.STATUS_WAIT);
            bpmxTaskService.update(task);
            BpmUtil.sendMessage(status, label + "：" + task.getSubject(),
                    StrUtil.blankToDefault(param.getOpinion(), "请处理【" + task.getName() + "】"), param.getNotifyType(), userIds);
            return CommonResult.ok().message(label + "成功");
        } finally {
            // The clean-up runs in finally, so it happens on every exit, including error returns
            // and exceptions.
            ThreadMsgUtil.clean();
        }
    }
}
