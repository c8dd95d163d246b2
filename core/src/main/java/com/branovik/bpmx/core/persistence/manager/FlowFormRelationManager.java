/*
 * Manager for FlowFormRelationEntity; statement names take the stem "FlowFormRelation".
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.FlowFormRelationEntity;

public class FlowFormRelationManager extends BpmxAbstractManager<FlowFormRelationEntity> {
}
