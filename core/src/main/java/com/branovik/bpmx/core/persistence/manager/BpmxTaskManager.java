/*
 * Manager for BpmxTaskEntity; getStatement("select") gives "selectBpmxTask" from its class.
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;

public class BpmxTaskManager extends BpmxAbstractManager<BpmxTaskEntity> {
}
