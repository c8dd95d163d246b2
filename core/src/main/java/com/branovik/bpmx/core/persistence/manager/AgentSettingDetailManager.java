/*
 * Manager for AgentSettingDetailEntity, so getStatement("select") yields
 * "selectAgentSettingDetail".
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.AgentSettingDetailEntity;

public class AgentSettingDetailManager extends BpmxAbstractManager<AgentSettingDetailEntity> {
}
