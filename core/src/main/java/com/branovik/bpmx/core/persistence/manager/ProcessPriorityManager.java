/*
 * Manager for ProcessPriorityEntity; getStatement("select") gives "selectProcessPriority" by
 * convention.
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.ProcessPriorityEntity;

public class ProcessPriorityManager extends BpmxAbstractManager<ProcessPriorityEntity> {
}
