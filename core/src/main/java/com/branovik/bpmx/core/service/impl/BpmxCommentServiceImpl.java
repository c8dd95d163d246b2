/*
 * Records and serves approval comments on process tasks. Adding a comment copies task and instance
 * data, sets the current user as auditor and the task owner as owner, then stores it. Listing by
 * instance gathers the comments of the root instance and its sub-instances in time order. The
 * flow-chart view groups these comments by node and reads the BPMN model to flag nodes that have
 * loop characteristics. Only the comment's auditor may edit or delete it, and the done-list shows
 * what the current user signed on other people's tasks.
 */
package com.branovik.bpmx.core.service.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.Direction;
import com.branovik.base.core.enums.entity.FieldRelation;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.bpmx.core.enums.dict.CommentStatusEnum;
import com.branovik.bpmx.core.mapstruct.BpmxCommentEntityConvert;
import com.branovik.bpmx.core.persistence.entity.BpmxCommentEntity;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxCommentManager;
import com.branovik.bpmx.core.service.BpmxCommentService;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.core.util.BpmCoreUtil;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.vo.BpmxCommentVO;
import com.branovik.bpmx.core.vo.FlowChartCommentVO;
import com.branovik.uc.feign.client.model.BaseUser;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.camunda.bpm.model.bpmn.instance.Activity;
import org.camunda.bpm.model.xml.instance.ModelElementInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class BpmxCommentServiceImpl extends BpmxBaseServiceImpl<BpmxCommentManager, BpmxCommentEntity> implements BpmxCommentService {
    private static final Logger logger = LoggerFactory.getLogger(BpmxCommentServiceImpl.class);

    @Resource
    BpmxCommentEntityConvert bpmxCommentEntityConvert;
    /**
     * Lazy injection of the instance service and the engine repository.
     */
    @Resource
    @Lazy
    ProcinstService procinstService;
    @Resource
    @Lazy
    RepositoryService repositoryService;

    @Override
    public BpmxCommentEntity addComment(BpmxTaskEntity task, CommentStatusEnum status, String message, String files) {
        BpmxCommentEntity comment = new BpmxCommentEntity();
        comment.setProcDefId(task.getProcDefId());
        comment.setProcDefKey(task.getProcDefKey());
        comment.setProcInstId(task.getProcInstId());
        // The root id comes from the instance row when one exists: its root id, or its own id when
        // no root is set; without a row, the task's instance id is used.
        ProcinstEntity inst = procinstService.createBpmxBaseQuery().eq("PROC_INST_ID_", task.getProcInstId()).singleResult();
        comment.setRootInstId(inst == null ? task.getProcInstId()
                : StrUtil.blankToDefault(inst.getRootProcInstId(), inst.getId()));
        comment.setSubject(task.getSubject());
        comment.setTaskId(task.getId());
        comment.setNodeId(task.getNodeId());
        comment.setNodeName(task.getName());
        // Without a current user the auditor fields stay unset, and isWriter then refuses every
        // edit or delete of the comment.
        BaseUser user = ContextUtil.getCurrUser();
        if (user != null) {
            comment.setAuditor(user.getUserId());
            comment.setAuditorName(user.getFullname());
        }
        // The owner is the task's owner, falling back to the assignee, and the owner's name is
        // looked up from that id.
        comment.setOwnerId(StrUtil.blankToDefault(task.getOwnerId(), task.getAssignee()));
        comment.setOwnerName(BpmCoreUtil.getUserName(comment.getOwnerId()));
        comment.setStatus(status.getKey());
        comment.setMessage(message);
        comment.setFiles(files);
        // create assigns the id, so the returned comment carries it.
        create(comment);
        return comment;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public PageList<BpmxCommentVO> leaderDoneList(String leaderId, QueryFilter<BpmxCommentVO> queryFilter) {
        // All three filters join the leaderGroup group with AND: comments the current user wrote,
        // optionally on tasks owned by the given leader, and never on the user's own tasks; a
        // secretary passing a leader id sees only what they signed for that leader.
        String userId = ContextUtil.getCurrentUserId();
        queryFilter.addFilter("AUDITOR_", userId, QueryOP.EQUAL, FieldRelation.AND, "leaderGroup");
        if (StrUtil.isNotBlank(leaderId)) {
            queryFilter.addFilter("OWNER_ID_", leaderId, QueryOP.EQUAL, FieldRelation.AND, "leaderGroup");
        }
        queryFilter.addFilter("OWNER_ID_", userId, QueryOP.NOT_EQUAL, FieldRelation.AND, "leaderGroup");
        queryFilter.setDefaultSort("CREATED_TIME_", Direction.DESC);
        // The filter is typed for the view object while the base query expects the entity type, so
        // it is passed raw; results are newest first unless a sort is set, and rows are converted
        // to view objects.
        PageList<BpmxCommentEntity> page = query((QueryFilter) queryFilter);
        return page.transRowsType(bpmxCommentEntityConvert::dto2vo);
    }

    @Override
    public List<FlowChartCommentVO> nodeComment(String instId, String defId, boolean archive) {
        List<FlowChartCommentVO> result = new ArrayList<>();
        // A blank instance id returns an empty list without querying.
        if (StrUtil.isBlank(instId)) {
            return result;
        }
        List<BpmxCommentEntity> comments = getByRootInstId(instId, archive);
        // The LinkedHashMap keeps nodes in the order of their first comment, which with the
        // ascending time sort means first visited first; comments on A, B, A give node A with two
        // comments, then node B.
        Map<String, FlowChartCommentVO> byNode = new LinkedHashMap<>();
        for (BpmxCommentEntity comment : comments) {
            FlowChartCommentVO node = byNode.computeIfAbsent(comment.getNodeId(), k -> {
                FlowChartCommentVO vo = new FlowChartCommentVO();
                vo.setNodeId(comment.getNodeId());
                vo.setNodeName(comment.getNodeName());
                // The sign-node check runs once per node and prefers the defId argument over the
                // comment's own definition id.
                vo.setSignNode(isSignNode(StrUtil.blankToDefault(defId, comment.getProcDefId()), comment.getNodeId()));
                return vo;
            });
            BpmxCommentVO vo = bpmxCommentEntityConvert.dto2vo(comment);
            node.getComments().add(vo);
            // Only sign nodes get their comments grouped by status, and each group stays in time
            // order.
            if (node.isSignNode()) {
                node.getStatusGroups().computeIfAbsent(comment.getStatus(), k -> new ArrayList<>()).add(vo);
            }
        }
        result.addAll(byNode.values());
        return result;
    }

    /** 会签节点: 带多实例特性的活动 */
    private boolean isSignNode(String defId, String nodeId) {
        if (StrUtil.isBlank(defId) || StrUtil.isBlank(nodeId)) {
            return false;
        }
        // Any activity with loop characteristics counts, while a missing model or element gives
        // false; runtime errors while loading are logged and also give false, so one unreadable
        // definition does not fail the whole view.
        try {
            BpmnModelInstance model = repositoryService.getBpmnModelInstance(defId);
            ModelElementInstance element = model == null ? null : model.getModelElementById(nodeId);
            return element instanceof Activity activity && activity.getLoopCharacteristics() != null;
        } catch (RuntimeException e) {
            logger.warn("读取流程定义[{}]失败: {}", defId, e.getMessage());
            return false;
        }
    }

    /** 实例(含其子流程)的审批记录, 按时间先后; archive 与实例是否已归档不符时没有记录 */
    @Override
    public List<BpmxCommentEntity> getByRootInstId(String instId, boolean archive) {
        // An instance that cannot be found does not stop the query; only a found instance whose
        // archived flag differs from the argument returns an empty list.
        ProcinstEntity inst = procinstService.get(instId);
        if (inst != null && archive != inst.isArchived()) {
            return new ArrayList<>();
        }
        // Matching either column picks up comments whose root is this instance as well as those
        // stored directly on it.
        return createBpmxBaseQuery()
                .nested(q -> q.eq("ROOT_INST_ID_", instId).or().eq("PROC_INST_ID_", instId))
                .orderBy("CREATED_TIME_", Direction.ASC).list();
    }

    @Override
    public CommonResult<String> updateComment(BpmxCommentEntity comment, String cause) {
        // The writer check reads the auditor on the passed entity, which is then saved with the
        // new cause.
        if (!isWriter(comment)) {
            return CommonResult.error("只能修改自己的审批意见");
        }
        comment.setCause(cause);
        update(comment);
        return CommonResult.ok();
    }

    @Override
    public CommonResult<String> deleteComment(String commentId, String cause) {
        // A blank id skips the lookup and is reported as not found.
        BpmxCommentEntity comment = StrUtil.isBlank(commentId) ? null : get(commentId);
        if (comment == null) {
            return CommonResult.error(String.format("根据审批意见id[%s]未找到审批意见", commentId));
        }
        if (!isWriter(comment)) {
            return CommonResult.error("只能删除自己的审批意见");
        }
        // The cause is only logged after removal; it is not stored.
        remove(commentId);
        logger.info("用户[{}]删除审批意见[{}], 原因: {}", comment.getAuditor(), commentId, cause);
        return CommonResult.ok();
    }

    /**
     * A null auditor never matches, so nobody can edit or delete comments without an auditor;
     * otherwise the auditor must equal the current user id exactly.
     */
    private boolean isWriter(BpmxCommentEntity comment) {
        return comment.getAuditor() != null && comment.getAuditor().equals(ContextUtil.getCurrentUserId());
    }
}
