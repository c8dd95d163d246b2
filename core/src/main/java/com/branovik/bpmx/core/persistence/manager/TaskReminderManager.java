/*
 * Manager for TaskReminderEntity; statement names take the stem "TaskReminder" by convention.
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.TaskReminderEntity;

public class TaskReminderManager extends BpmxAbstractManager<TaskReminderEntity> {
}
