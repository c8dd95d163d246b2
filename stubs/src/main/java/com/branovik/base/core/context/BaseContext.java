package com.branovik.base.core.context;

import com.branovik.uc.feign.client.model.BaseUser;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Stand-in for the base framework's BaseContext: the current user's id and tenant id, read from the
 * BaseUser principal of the request's Spring Security context. A bean (registered by mybatisplus).
 */
public class BaseContext {

	public String getCurrentUserId() {
		BaseUser user = currentUser();
		return user == null ? null : user.getUserId();
	}

	public String getCurrentTenantId() {
		BaseUser user = currentUser();
		return user == null ? null : user.getTenantId();
	}

	public static BaseUser currentUser() {
		Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
		return authentication != null && authentication.getPrincipal() instanceof BaseUser user ? user : null;
	}
}
