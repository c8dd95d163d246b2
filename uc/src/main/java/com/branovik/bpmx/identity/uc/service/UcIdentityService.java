/*
 * Looks up Camunda users, tenants and groups by id. The plugin and factory pass one instance of it
 * to every UC identity session.
 */
package com.branovik.bpmx.identity.uc.service;

import org.camunda.bpm.engine.identity.Group;
import org.camunda.bpm.engine.identity.Tenant;
import org.camunda.bpm.engine.identity.User;

/**
 * @Description 用户、岗位、角色、租户接口
 */
public interface UcIdentityService {

	User findUserById(String userId);
	
	Tenant findTenantById(String id);
	
	Group findGroupById(String groupId);
	
}
