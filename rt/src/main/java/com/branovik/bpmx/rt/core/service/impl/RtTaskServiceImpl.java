/*
 * Extends the core task service with runtime task operations: scoped to-do paging, reject-target
 * lookup, claiming and releasing, reassignment, transfer, pinning and team views. Top-level tasks
 * are reassigned through the engine's TaskService. Tasks with a parentId are changed by writing
 * their row directly. Candidate users are kept both as engine identity links and as a
 * comma-wrapped CANDIDATES_ column. teamQuery reads that column, and lockUnlockTask treats a null
 * value as no candidates.
 */
package com.branovik.bpmx.rt.core.service.impl;

import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import com.branovik.base.auth.model.userdetails.AuthUserDetails;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.model.bpmn.button.BpmxButton;
import com.branovik.bpmx.core.model.bpmn.button.BpmxButtons;
import com.branovik.bpmx.core.model.bpmn.common.RejectConfigElement;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.service.BpmxAuthorizationUserService;
import com.branovik.bpmx.core.service.BpmxQuery;
import com.branovik.bpmx.core.service.HiTaskService;
import com.branovik.bpmx.core.service.impl.BpmxTaskServiceImpl;
import com.branovik.bpmx.core.util.BpmCoreUtil;
import com.branovik.bpmx.core.util.BpmnModelInstanceUtil;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.vo.DivertTaskParamVo;
import com.branovik.bpmx.core.vo.node.def.NodeDefVO;
import com.branovik.bpmx.core.vo.task.TaskJumpVO;
import com.branovik.bpmx.core.vo.task.TaskToRejectVo;
import com.branovik.bpmx.core.vo.task.TaskVO;
import com.branovik.bpmx.rt.core.service.RtTaskService;
import com.branovik.bpmx.rt.core.service.UrgentLogService;
import com.branovik.bpmx.rt.core.util.BpmUtil;
import com.branovik.bpmx.rt.core.vo.SetTaskExecutorVO;
import com.branovik.bpmx.rt.core.vo.TaskActionBaseVO;
import com.branovik.bpmx.rt.core.vo.TaskUrgentVO;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.task.IdentityLink;
import org.camunda.bpm.engine.task.IdentityLinkType;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.camunda.bpm.model.bpmn.instance.FlowNode;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Service;

@Primary
@Service
public class RtTaskServiceImpl extends BpmxTaskServiceImpl implements RtTaskService {
    @Resource
    TaskService taskService;
    @Resource
    BpmxAuthorizationUserService bpmxAuthorizationUserService;
    @Resource
    HiTaskService hiTaskService;
    @Lazy
    @Resource
    UrgentLogService urgentLogService;

    @Override
    public PageList<TaskVO> listByAuthCheck(QueryFilter<TaskVO> queryFilter) {
        AuthUserDetails user = ContextUtil.getCurrUser();
        // Admins page over every task. Everyone else, including a request with no resolved user,
        // is limited to userQuery for the current user id.
        BpmxQuery<BpmxTaskEntity> query = user != null && user.isAdmin() ? createBpmxBaseQuery() : userQuery(ContextUtil.getCurrentUserId());
        return page(query, queryFilter);
    }

    @Override
    public PageList<TaskVO> pageListBySecretary(QueryFilter<TaskVO> queryFilter, String leaderId) {
        // Takes the leaders the current user acts for, narrowed to leaderId when one is given.
        List<String> leaders = bpmxAuthorizationUserService.getLeaderIds(ContextUtil.getCurrentUserId()).stream()
                .filter(id -> StrUtil.isBlank(leaderId) || id.equals(leaderId)).toList();
        // An empty leader list becomes [""] so the IN clause is never empty. Unless some assignee
        // is the empty string, the page is then empty.
        return page(createBpmxBaseQuery().in("ASSIGNEE_", leaders.isEmpty() ? List.of("") : leaders), queryFilter);
    }

    @Override
    public TaskToRejectVo toReject(String taskId, String backModel) {
        BpmxTaskEntity task = getAndValidateExist(taskId);
        TaskToRejectVo vo = new TaskToRejectVo();
        vo.setTaskId(taskId);
        vo.setBackModel(backModel);
        BpmnModelInstance model = BpmUtil.model(task.getProcDefId());
        BpmxButtons buttons = BpmnModelInstanceUtil.getExtensionElement(model, task.getNodeId(), BpmxButtons.class);
        // The first "reject" button on the task's node that has a reject config supplies the mode.
        // A missing button, a missing config or a blank mode all fall back to "prev".
        RejectConfigElement config = buttons == null ? null : buttons.getBpmButtons().stream()
                .filter(b -> "reject".equals(b.getAlias())).map(BpmxButton::getRejectConfigElement).filter(Objects::nonNull).findFirst().orElse(null);
        String mode = config == null ? "prev" : StrUtil.blankToDefault(config.getRejectMode(), "prev");
        List<NodeDefVO> nodes = new ArrayList<>();
        // backModel "backToStart" is checked first and overrides the configured mode. Mode "any"
        // offers every distinct node that already produced a historic task in this instance,
        // except the current node. Any other mode offers only the previous node.
        if ("backToStart".equals(backModel) || "start".equals(mode)) {
            nodes.add(new NodeDefVO(BpmUtil.firstUserTask(task.getProcDefId())));
        } else if ("any".equals(mode)) {
            hiTaskService.createBpmxBaseQuery().eq("PROC_INST_ID_", task.getProcInstId()).isNotNull("TASK_ID_").ne("NODE_ID_", task.getNodeId())
                    .list().stream().map(h -> h.getNodeId()).distinct().forEach(n -> nodes.add(new NodeDefVO(model.<FlowNode>getModelElementById(n))));
        } else {
            nodes.add(new NodeDefVO(model.<FlowNode>getModelElementById(BpmUtil.previousNode(task))));
        }
        vo.setNodes(nodes);
        return vo;
    }

    @Override
    public CommonResult<String> lockUnlockTask(String taskId, String leaderId) {
        BpmxTaskEntity task = getAndValidateExist(taskId);
        String userId = StrUtil.blankToDefault(leaderId, ContextUtil.getCurrentUserId());
        // Only top-level tasks that have candidates can be locked. A CANDIDATES_ value of null,
        // which setTaskExecutors writes for a single executor, is rejected here.
        if (task.getCandidates() == null || task.getParentId() != null) {
            return CommonResult.error("该任务没有候选人，不能锁定");
        }
        // Acts as a toggle for userId, which is leaderId when given and the current user
        // otherwise. An unassigned task is claimed if canHandle allows it, a task held by userId
        // is released, and a task held by anyone else is refused.
        if (task.getAssignee() == null) {
            if (!BpmUtil.canHandle(task, userId)) {
                return CommonResult.error("不是该任务的候选人");
            }
            taskService.setAssignee(taskId, userId);
            return CommonResult.ok().message("锁定成功");
        }
        if (!task.getAssignee().equals(userId)) {
            return CommonResult.error("任务已被" + task.getAssigneeName() + "锁定");
        }
        taskService.setAssignee(taskId, null);
        return CommonResult.ok().message("解锁成功");
    }

    @Override
    public TaskJumpVO getAfterJumpNodes(TaskActionBaseVO param) {
        BpmxTaskEntity task = getAndValidateExist(param.getTaskId());
        FlowNode node = BpmUtil.model(task.getProcDefId()).getModelElementById(task.getNodeId());
        TaskJumpVO vo = new TaskJumpVO();
        vo.setTaskId(task.getId());
        vo.setNodeId(task.getNodeId());
        // Successors are computed without process variables, unlike the preview service.
        vo.setNodes(BpmUtil.nextNodes(node).stream().map(NodeDefVO::new).toList());
        return vo;
    }

    @Override
    public List<TaskVO> getTasksWithExecutorByInstId(String instId) {
        return toVOs(getByInstId(instId));
    }

    @Override
    public CommonResult<String> sendUrgent(TaskUrgentVO vo) {
        return urgentLogService.urgent(vo);
    }

    @Override
    public CommonResult<String> setTaskExecutors(SetTaskExecutorVO vo) {
        BpmxTaskEntity task = getAndValidateExist(vo.getTaskId());
        // The ids are comma-split with trimming and blank entries dropped. For example, " u1, ,u2"
        // gives [u1, u2], and a null value gives an empty list.
        List<String> userIds = StrUtil.split(StrUtil.nullToEmpty(vo.getUserIds()), ',', true, true);
        if (userIds.isEmpty()) {
            return CommonResult.error("执行人不能为空");
        }
        // A task with a parentId only takes the first id as assignee, and its row is written
        // directly.
        if (task.getParentId() != null) {
            task.setAssignee(userIds.get(0));
            task.setAssigneeName(BpmCoreUtil.getUserName(userIds.get(0)));
            update(task);
            return CommonResult.ok().message("修改成功");
        }
        for (IdentityLink link : taskService.getIdentityLinksForTask(task.getId())) {
            // Only candidate user links are removed. Group links have no user id and are kept.
            if (IdentityLinkType.CANDIDATE.equals(link.getType()) && link.getUserId() != null) {
                taskService.deleteCandidateUser(task.getId(), link.getUserId());
            }
        }
        // One id makes it the assignee, while several become candidates with the assignee cleared
        // so any of them can claim the task.
        if (userIds.size() == 1) {
            taskService.setAssignee(task.getId(), userIds.get(0));
        } else {
            userIds.forEach(u -> taskService.addCandidateUser(task.getId(), u));
            taskService.setAssignee(task.getId(), null);
        }
        // The row is reloaded after the engine calls so the update starts from the stored state.
        // CANDIDATES_ is written as ",u1,u2," for several ids, or as null for one id.
        BpmxTaskEntity row = get(task.getId());
        row.setCandidates(userIds.size() == 1 ? null : "," + String.join(",", userIds) + ",");
        update(row);
        return CommonResult.ok().message("修改成功");
    }

    @Override
    public PageList<TaskVO> getTeamTodoList(String team, QueryFilter<TaskVO> queryFilter) {
        return page(teamQuery(team), queryFilter);
    }

    private BpmxQuery<BpmxTaskEntity> teamQuery(String team) {
        // team is JSON with a key and a val. Key "user" means that user's own to-do list. Any
        // other key selects unassigned tasks whose CANDIDATES_ contains the comma-wrapped val,
        // matching the delimiters setTaskExecutors writes, so u1 is not matched by a stored
        // ",u12,".
        JSONObject json = JSONUtil.parseObj(team);
        String key = json.getStr("key");
        String val = json.getStr("val");
        if ("user".equals(key)) {
            return userQuery(val);
        }
        return createBpmxBaseQuery().isNull("ASSIGNEE_").like("CANDIDATES_", "," + val + ",");
    }

    @Override
    public List<Map<String, Object>> countTeamTodoByType(String team) {
        return countByType(teamQuery(team).list());
    }

    @Override
    public CommonResult<String> divertBpmTask(DivertTaskParamVo param) {
        // Both user ids are required. A non-blank taskIds narrows the transfer to those
        // comma-separated ids, but only where fromUserId is the current assignee.
        if (StrUtil.hasBlank(param.getFromUserId(), param.getToUserId())) {
            return CommonResult.error("原用户和目标用户不能为空");
        }
        BpmxQuery<BpmxTaskEntity> query = createBpmxBaseQuery().eq("ASSIGNEE_", param.getFromUserId());
        if (StrUtil.isNotBlank(param.getTaskIds())) {
            query.in("ID_", StrUtil.split(param.getTaskIds(), ','));
        }
        List<BpmxTaskEntity> tasks = query.list();
        for (BpmxTaskEntity task : tasks) {
            // Top-level tasks are reassigned through the engine. Tasks with a parentId get the new
            // assignee and looked-up name written to their row.
            if (task.getParentId() == null) {
                taskService.setAssignee(task.getId(), param.getToUserId());
            } else {
                task.setAssignee(param.getToUserId());
                task.setAssigneeName(BpmCoreUtil.getUserName(param.getToUserId()));
                update(task);
            }
        }
        // The reported count is every matched task, top-level and child alike.
        return CommonResult.ok().message("已转移" + tasks.size() + "条待办");
    }

    @Override
    public void updateTaskIsTop(String taskId, Integer isTop) {
        BpmxTaskEntity task = getAndValidateExist(taskId);
        // The value is stored as given, and the task must exist.
        task.setIsTop(isTop);
        update(task);
    }

    /** 接收人去重，保留顺序 */
    static List<String> distinct(List<String> ids) {
        // For example, [a, b, a] gives [a, b]. The result is a new ArrayList that the caller may
        // modify.
        return new ArrayList<>(new LinkedHashSet<>(ids));
    }
}
