/*
 * Adapts the user-center REST client's user, tenant and group records into engine identity
 * objects. Each lookup makes one client call, returns null when the client returns null, and
 * otherwise copies the record's fields into a new engine entity.
 */
package com.branovik.bpmx.identity.uc.service.impl;

import com.branovik.bpmx.identity.uc.entity.UcGroupEntity;
import com.branovik.bpmx.identity.uc.service.UcIdentityService;
import com.branovik.uc.feign.client.model.BaseUser;
import com.branovik.uc.feign.client.service.UserRestService;

import jakarta.annotation.Resource;

import org.camunda.bpm.engine.identity.Group;
import org.camunda.bpm.engine.identity.Tenant;
import org.camunda.bpm.engine.identity.User;
import org.camunda.bpm.engine.impl.persistence.entity.TenantEntity;
import org.camunda.bpm.engine.impl.persistence.entity.UserEntity;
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

	/**
	 * The user with this id: first name holds the full name, last name the account.
	 */
	@Override
	public User findUserById(String userId) {
		// Each call goes to the remote client, with no caching in this class.
		BaseUser baseUser = userRestService.getUserById(userId);
		// A missing user is passed back as null rather than raised as an exception.
		if (baseUser == null) {
			return null;
		}
		UserEntity user = new UserEntity(baseUser.getUserId());
		user.setFirstName(baseUser.getFullname());
		user.setLastName(baseUser.getAccount());
		user.setEmail(baseUser.getEmail());
		return user;
	}

	@Override
	public Tenant findTenantById(String id) {
		UserRestService.UcTenant ucTenant = userRestService.getTenantById(id);
		if (ucTenant == null) {
			return null;
		}
		// Only the id and name are copied; the tenant entity is built fresh on every call.
		TenantEntity tenant = new TenantEntity(ucTenant.getId());
		tenant.setName(ucTenant.getName());
		return tenant;
	}

	@Override
	public Group findGroupById(String groupId) {
		UserRestService.UcGroup ucGroup = userRestService.getGroupById(groupId);
		if (ucGroup == null) {
			return null;
		}
		// The group type is kept as well, so callers can tell group kinds apart.
		UcGroupEntity group = new UcGroupEntity();
		group.setId(ucGroup.getId());
		group.setName(ucGroup.getName());
		group.setType(ucGroup.getType());
		return group;
	}

}
