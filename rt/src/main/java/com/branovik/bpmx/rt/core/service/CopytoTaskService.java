/*
 * Declares the service for carbon-copy (circulation) records, built on the generic base service
 * for CopytoTaskEntity. It offers paged queries and per-type counts of the records, and creates
 * copies of an instance for a list of users. It also lets a user reply to a copy, mark copies as
 * read and revoke them.
 */
package com.branovik.bpmx.rt.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.model.identity.BpmxIdentity;
import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.branovik.bpmx.core.service.BpmxBaseService;
import com.branovik.bpmx.rt.core.persistence.entity.CopytoTaskEntity;
import com.branovik.bpmx.rt.core.persistence.manager.CopytoTaskManager;
import com.branovik.bpmx.rt.core.vo.TaskActionBaseVO;

import java.util.List;
import java.util.Map;

public interface CopytoTaskService extends BpmxBaseService<CopytoTaskManager, CopytoTaskEntity> {

    PageList<CopytoTaskEntity> queryByBpmxQueryCriteria(QueryFilter<CopytoTaskEntity> queryFilter);

    /** 按流程分类统计: [{typeId, count}] */
    List<Map<String, Object>> countByType(QueryFilter<CopytoTaskEntity> queryFilter);

    /**
     * 把来源(待办 BpmxTaskEntity、已办 HiTaskEntity 或实例 ProcinstEntity)所在的实例传阅给 users, 并通知他们
     */
    void copyTo(BpmxBaseEntity source, String nodeId, String nodeName, String opinion, String files, List<BpmxIdentity> users);

    /** param.taskId 为收到的传阅记录id, 回复给传阅人 */
    CommonResult<String> reply(TaskActionBaseVO param);

    /**
     * Both read and revoke take a list of ids, so several records are handled in one call.
     */
    CommonResult<String> read(List<String> ids);

    CommonResult<String> revoke(List<String> ids);
}
