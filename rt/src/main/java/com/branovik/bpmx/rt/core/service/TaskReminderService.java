/*
 * Service over task reminder records, built on the shared base service for their manager and
 * entity, with one extra operation: the reminder job.
 */
package com.branovik.bpmx.rt.core.service;

import com.branovik.bpmx.core.persistence.entity.TaskReminderEntity;
import com.branovik.bpmx.core.persistence.manager.TaskReminderManager;
import com.branovik.bpmx.core.service.BpmxBaseService;

public interface TaskReminderService extends BpmxBaseService<TaskReminderManager, TaskReminderEntity> {

    /**
     * 按各待办节点的催办插件生成催办记录, 给到期的发提醒, 并清掉已结束任务的记录
     */
    void executeTaskReminderJob();
}
