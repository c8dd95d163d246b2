/*
 * Service over urgency-level configuration entities, adding an unpaged list of all of them to
 * generic CRUD.
 */
package com.branovik.bpmx.core.service;

import com.branovik.bpmx.core.persistence.entity.ProcessPriorityEntity;
import com.branovik.bpmx.core.persistence.manager.ProcessPriorityManager;

import java.util.List;

public interface ProcessPriorityService extends BpmxBaseService<ProcessPriorityManager, ProcessPriorityEntity> {

    /** 全部紧急状态配置，按 sn 排序 */
    List<ProcessPriorityEntity> list();
}
