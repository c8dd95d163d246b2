package com.branovik.bpmx.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.persistence.entity.AgentSettingEntity;
import com.branovik.bpmx.core.persistence.manager.AgentSettingManager;

public interface AgentSettingService extends BpmxBaseService<AgentSettingManager, AgentSettingEntity> {

    String TYPE_ALL = "all";
    String TYPE_PART = "part";

    /** Checks and saves a setting with its details. */
    CommonResult<String> save(AgentSettingEntity agentSetting);

    /** The agent who handles a new task of principalId for process defKey now, or null. */
    String getAgentId(String principalId, String defKey);
}
