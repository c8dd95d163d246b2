/*
 * Manager for FlowCollectEntity; getStatement("delete") gives "deleteFlowCollect" by convention.
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.FlowCollectEntity;

public class FlowCollectManager extends BpmxAbstractManager<FlowCollectEntity> {
}
