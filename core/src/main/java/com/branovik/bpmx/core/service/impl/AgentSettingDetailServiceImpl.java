/*
 * Spring service bean for agent-setting detail rows; it takes all CRUD and query behaviour from
 * the generic base implementation, and AgentSettingServiceImpl uses it to store, list and clear
 * details.
 */
package com.branovik.bpmx.core.service.impl;

import com.branovik.bpmx.core.persistence.entity.AgentSettingDetailEntity;
import com.branovik.bpmx.core.persistence.manager.AgentSettingDetailManager;
import com.branovik.bpmx.core.service.AgentSettingDetailService;

import org.springframework.stereotype.Service;

@Service
public class AgentSettingDetailServiceImpl extends BpmxBaseServiceImpl<AgentSettingDetailManager, AgentSettingDetailEntity> implements AgentSettingDetailService {
}
