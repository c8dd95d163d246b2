/*
 * Keeps, per user and instance, the set of nodes that user follows, on top of the base service for
 * TaskFollowEntity. saveFollowNodes replaces the whole set, so passing an empty list clears it.
 */
package com.branovik.bpmx.rt.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.service.BpmxBaseService;
import com.branovik.bpmx.rt.core.persistence.entity.TaskFollowEntity;
import com.branovik.bpmx.rt.core.persistence.manager.TaskFollowManager;

import java.util.List;

public interface TaskFollowService extends BpmxBaseService<TaskFollowManager, TaskFollowEntity> {

    /** 当前用户在实例中跟踪的节点 */
    List<String> getFollowNodes(String instId);

    /** 以 nodeIds 替换当前用户在实例中跟踪的节点 */
    CommonResult<String> saveFollowNodes(String instId, List<String> nodeIds);
}
