/*
 * Definition rows mirror engine deployments; the extra methods cover syncing, a page filtered by
 * start permission, and a strict lookup that throws instead of returning null.
 */
package com.branovik.bpmx.core.service;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.persistence.entity.ProcdefEntity;
import com.branovik.bpmx.core.persistence.manager.ProcdefManager;
import com.branovik.bpmx.core.vo.procdef.ProcdefVO;

public interface ProcdefService extends BpmxBaseService<ProcdefManager, ProcdefEntity> {

    /** 把引擎中已部署的流程定义同步为定义行(最新版本为主版本) */
    void syncFromEngine();

    /** 当前用户有发起权限的主版本定义 */
    PageList<ProcdefVO> listByAuthCheck(QueryFilter<ProcdefVO> queryFilter);

    /** id 为空时取 key 的主版本；找不到时抛 BaseException */
    ProcdefEntity getAndValidate(String defId, String defKey);
}
