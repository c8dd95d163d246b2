/*
 * Service contract for agent-setting detail rows, adding nothing to the generic create, query and
 * batch operations.
 */
package com.branovik.bpmx.core.service;

import com.branovik.bpmx.core.persistence.entity.AgentSettingDetailEntity;
import com.branovik.bpmx.core.persistence.manager.AgentSettingDetailManager;

public interface AgentSettingDetailService extends BpmxBaseService<AgentSettingDetailManager, AgentSettingDetailEntity> {
}
