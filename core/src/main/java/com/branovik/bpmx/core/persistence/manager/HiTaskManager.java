/*
 * Manager for HiTaskEntity; statement names take the stem "HiTask" by convention.
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.HiTaskEntity;

public class HiTaskManager extends BpmxAbstractManager<HiTaskEntity> {
}
