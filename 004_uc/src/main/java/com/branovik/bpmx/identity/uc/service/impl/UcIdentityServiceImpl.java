package com.branovik.bpmx.identity.uc.service.impl;

import com.branovik.bpmx.identity.uc.service.UcIdentityService;
import com.branovik.uc.feign.client.service.UserRestService;

import jakarta.annotation.Resource;

import org.camunda.bpm.engine.identity.Group;
import org.camunda.bpm.engine.identity.Tenant;
import org.camunda.bpm.engine.identity.User;
import org.springframework.stereotype.Service;

/**
 * @Description 用户、岗位、角色、租户接口
 * 使用统一用户身份进行实现
 */
@Service
public class UcIdentityServiceImpl implements UcIdentityService {
	
	/**
	 * Resolved by field name first, then by type, when the container creates this service.
	 */
	@Resource
	UserRestService userRestService;

	@Override
	public User findUsersByGroupId(String userId) {
		return null;
	}

	@Override
	public Tenant findTenantById(String id) {
		return null;
	}

	@Override
	public Group findGroupById(String groupId) {
		return null;
	}

}
