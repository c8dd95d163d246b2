/*
 * Keeps, for each process instance and the current user, the list of node ids that user follows.
 * saveFollowNodes replaces the whole list in one transaction: it checks that the instance exists,
 * deletes the user's earlier rows for it, then inserts one row per distinct node id.
 * getFollowNodes reads the rows back in creation order.
 */
package com.branovik.bpmx.rt.core.service.impl;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.enums.entity.Direction;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.core.service.impl.BpmxBaseServiceImpl;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.rt.core.persistence.entity.TaskFollowEntity;
import com.branovik.bpmx.rt.core.persistence.manager.TaskFollowManager;
import com.branovik.bpmx.rt.core.service.TaskFollowService;

import jakarta.annotation.Resource;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TaskFollowServiceImpl extends BpmxBaseServiceImpl<TaskFollowManager, TaskFollowEntity> implements TaskFollowService {

    @Resource
    ProcinstService procinstService;

    @Override
    public List<String> getFollowNodes(String instId) {
        // Node ids come back in the order their rows were created, which is the order of the last
        // saved list after duplicates were dropped.
        return getFollows(instId).stream().map(TaskFollowEntity::getNodeId).toList();
    }

    private List<TaskFollowEntity> getFollows(String instId) {
        // Filtering on the current user keeps each user's follows separate, even on the same
        // instance.
        return createBpmxBaseQuery().eq("INST_ID_", instId).eq("USER_ID_", ContextUtil.getCurrentUserId())
                .orderBy("CREATED_TIME_", Direction.ASC).list();
    }

    @Override
    @Transactional
    public CommonResult<String> saveFollowNodes(String instId, List<String> nodeIds) {
        // This runs before any delete, so an unknown instance fails without touching the existing
        // rows.
        procinstService.getAndValidateExist(instId);
        List<String> old = getFollows(instId).stream().map(TaskFollowEntity::getId).toList();
        if (!old.isEmpty()) {
            removeByIds(old);
        }
        // Duplicates are dropped, so [a, b, a] stores a and then b. An empty list leaves the user
        // with no follows on the instance.
        for (String nodeId : nodeIds.stream().distinct().toList()) {
            TaskFollowEntity follow = new TaskFollowEntity();
            follow.setInstId(instId);
            follow.setNodeId(nodeId);
            follow.setUserId(ContextUtil.getCurrentUserId());
            create(follow);
        }
        return CommonResult.ok();
    }
}
