/*
 * Manager for AgentSettingEntity; statement names use the stem "AgentSetting", e.g.
 * "insertAgentSetting".
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.AgentSettingEntity;

public class AgentSettingManager extends BpmxAbstractManager<AgentSettingEntity> {
}
