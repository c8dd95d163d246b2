/*
 * Manages circulated copies of a process: copyTo builds one unread record per recipient from a
 * task, a historic task or a process instance, then notifies them. Recipients then call read or
 * reply, and senders call revoke. A reply is stored as a new record with owner and assignee
 * swapped and parentId pointing at the copy. A revoked copy can no longer be replied to. Every
 * per-record action first loads the row through getExisting, and read and reply also check that
 * the current user is the assignee through getReceived.
 */
package com.branovik.bpmx.rt.core.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.Direction;
import com.branovik.bpmx.core.enums.dict.CopytoTaskStatusEnum;
import com.branovik.bpmx.core.enums.dict.CopytoTaskTypeEnum;
import com.branovik.bpmx.core.model.identity.BpmxIdentity;
import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.persistence.entity.HiTaskEntity;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.core.service.impl.BpmxBaseServiceImpl;
import com.branovik.bpmx.core.service.impl.ProcinstServiceImpl;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.rt.core.persistence.entity.CopytoTaskEntity;
import com.branovik.bpmx.rt.core.persistence.manager.CopytoTaskManager;
import com.branovik.bpmx.rt.core.service.CopytoTaskService;
import com.branovik.bpmx.rt.core.util.BpmUtil;
import com.branovik.bpmx.rt.core.vo.TaskActionBaseVO;
import com.branovik.uc.feign.client.model.BaseUser;

import jakarta.annotation.Resource;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CopytoTaskServiceImpl extends BpmxBaseServiceImpl<CopytoTaskManager, CopytoTaskEntity> implements CopytoTaskService {

    /**
     * Used only by instOf to resolve the process instance behind a task source.
     */
    @Resource
    ProcinstService procinstService;

    @Override
    public PageList<CopytoTaskEntity> queryByBpmxQueryCriteria(QueryFilter<CopytoTaskEntity> queryFilter) {
        // Sorts by CREATED_TIME_ descending as the default order, so the newest copies come first,
        // then runs the inherited paged query.
        queryFilter.setDefaultSort("CREATED_TIME_", Direction.DESC);
        return query(queryFilter);
    }

    @Override
    public List<Map<String, Object>> countByType(QueryFilter<CopytoTaskEntity> queryFilter) {
        // Loads every matching row without paging so the counts cover the whole result. A null
        // category becomes "", so uncategorised records are counted under the empty key.
        List<CopytoTaskEntity> list = queryNoPage(queryFilter.withOutPage());
        return ProcinstServiceImpl.countBy(list.stream().map(c -> StrUtil.nullToEmpty(c.getCategoryId())).toList());
    }

    @Override
    public void copyTo(BpmxBaseEntity source, String nodeId, String nodeName, String opinion, String files, List<BpmxIdentity> users) {
        // The source decides where the instance comes from. Task and historic-task sources look it
        // up by their process-instance id and supply a task id. Any other source must itself be a
        // ProcinstEntity, or the cast fails, and its copies get a null taskId.
        ProcinstEntity inst;
        String taskId = null;
        if (source instanceof BpmxTaskEntity task) {
            inst = instOf(task.getProcInstId());
            taskId = task.getId();
        } else if (source instanceof HiTaskEntity hiTask) {
            inst = instOf(hiTask.getProcInstId());
            taskId = hiTask.getTaskId();
        } else {
            inst = (ProcinstEntity) source;
        }
        BaseUser me = ContextUtil.getCurrUser();
        // Each identity in users gets its own row, and duplicates are not removed. For example,
        // three recipients give three rows that share instance, node, opinion and files and differ
        // only in assignee.
        List<CopytoTaskEntity> copies = new ArrayList<>();
        for (BpmxIdentity user : users) {
            CopytoTaskEntity copy = new CopytoTaskEntity();
            copy.setProcDefId(inst.getProcDefId());
            copy.setProcDefKey(inst.getProcDefKey());
            copy.setProcDefName(inst.getProcDefName());
            copy.setCategoryId(inst.getCategoryId());
            copy.setInstId(inst.getId());
            copy.setSubject(inst.getSubject());
            copy.setTaskId(taskId);
            copy.setNodeId(nodeId);
            copy.setNodeName(nodeName);
            // The sender recorded as owner is the logged-in user, who is the only user later
            // allowed to revoke the copy.
            copy.setOwnerId(me.getUserId());
            copy.setOwnerName(me.getFullname());
            copy.setAssigneeId(user.getId());
            copy.setAssigneeName(user.getName());
            copy.setType(CopytoTaskTypeEnum.COPY_TO.getType());
            copy.setStatus(CopytoTaskStatusEnum.UNREAD.getKey());
            copy.setOpinion(opinion);
            copy.setFiles(files);
            copies.add(copy);
        }
        // Rows are saved as one batch before the message goes out, and the message recipients are
        // the same identity ids used as assignees.
        saveBatch(copies);
        BpmUtil.sendMessage("copyto", me.getFullname() + "传阅了《" + inst.getSubject() + "》给您",
                StrUtil.nullToEmpty(opinion), null, users.stream().map(BpmxIdentity::getId).toList());
    }

    private ProcinstEntity instOf(String procInstId) {
        // Matches first on the engine's PROC_INST_ID_ column. When no row has that value, the same
        // string goes to getAndValidateExist, whose lookup decides the result.
        ProcinstEntity inst = procinstService.createBpmxBaseQuery().eq("PROC_INST_ID_", procInstId).singleResult();
        return inst != null ? inst : procinstService.getAndValidateExist(procInstId);
    }

    @Override
    @Transactional
    public CommonResult<String> reply(TaskActionBaseVO param) {
        // getReceived throws unless the current user is the assignee. The two checks below return
        // an error result before anything is written.
        CopytoTaskEntity copy = getReceived(param.getTaskId());
        if (CopytoTaskStatusEnum.RECOVER.getKey().equals(copy.getStatus())) {
            return CommonResult.error("传阅已被撤回，不能回复");
        }
        if (!CopytoTaskTypeEnum.COPY_TO.getType().equals(copy.getType())) {
            return CommonResult.error("只能回复传阅");
        }
        // Replying also counts as reading, so an unread copy gets its read time now, while an
        // earlier read time is kept.
        if (copy.getReadTime() == null) {
            copy.setReadTime(LocalDateTime.now());
        }
        copy.setStatus(CopytoTaskStatusEnum.REPLY.getKey());
        // The original is updated to REPLY before the reply row is created, and both writes run in
        // one transaction.
        update(copy);
        // id, rev, readTime and the updated* audit fields are skipped, so the reply is stored as a
        // new row with no read time. Everything else, such as instance, subject, node and
        // category, is inherited from the copy.
        CopytoTaskEntity reply = BeanUtil.copyProperties(copy, CopytoTaskEntity.class,
                "id", "rev", "readTime", "updatedBy", "updatedByName", "updatedByOrgId", "updatedTime");
        reply.setOwnerId(copy.getAssigneeId());
        reply.setOwnerName(copy.getAssigneeName());
        reply.setAssigneeId(copy.getOwnerId());
        reply.setAssigneeName(copy.getOwnerName());
        reply.setType(CopytoTaskTypeEnum.REPLY.getType());
        reply.setStatus(CopytoTaskStatusEnum.UNREAD.getKey());
        reply.setOpinion(param.getOpinion());
        reply.setFiles(param.getFiles());
        reply.setParentId(copy.getId());
        create(reply);
        // Only the original sender is notified, and the caller's notify type is passed on.
        BpmUtil.sendMessage("copytoReply", copy.getAssigneeName() + "回复了《" + copy.getSubject() + "》的传阅",
                StrUtil.nullToEmpty(param.getOpinion()), param.getNotifyType(), List.of(copy.getOwnerId()));
        return CommonResult.ok();
    }

    @Override
    @Transactional
    public CommonResult<String> read(List<String> ids) {
        // Only UNREAD records move to READ with a timestamp, so replied or revoked records and
        // repeated calls are left as they are. An id not addressed to the current user throws and
        // stops the loop.
        for (String id : ids) {
            CopytoTaskEntity copy = getReceived(id);
            if (CopytoTaskStatusEnum.UNREAD.getKey().equals(copy.getStatus())) {
                copy.setStatus(CopytoTaskStatusEnum.READ.getKey());
                copy.setReadTime(LocalDateTime.now());
                update(copy);
            }
        }
        return CommonResult.ok();
    }

    @Override
    @Transactional
    public CommonResult<String> revoke(List<String> ids) {
        for (String id : ids) {
            CopytoTaskEntity copy = getExisting(id);
            // Only the owner may revoke. The status is set to RECOVER whatever its current value,
            // which then blocks reply.
            if (!copy.getOwnerId().equals(ContextUtil.getCurrentUserId())) {
                throw new BaseException("只能撤回自己发出的传阅：" + id);
            }
            copy.setStatus(CopytoTaskStatusEnum.RECOVER.getKey());
            update(copy);
        }
        return CommonResult.ok();
    }

    private CopytoTaskEntity getReceived(String id) {
        CopytoTaskEntity copy = getExisting(id);
        if (!copy.getAssigneeId().equals(ContextUtil.getCurrentUserId())) {
            throw new BaseException("不是传阅给您的记录：" + id);
        }
        return copy;
    }

    private CopytoTaskEntity getExisting(String id) {
        // A blank id skips the lookup and falls through to the "not found" exception, which
        // carries the id in its message.
        CopytoTaskEntity copy = StrUtil.isBlank(id) ? null : get(id);
        if (copy == null) {
            throw new BaseException("传阅记录不存在：" + id);
        }
        return copy;
    }
}
