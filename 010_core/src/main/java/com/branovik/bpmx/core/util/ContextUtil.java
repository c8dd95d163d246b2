package com.branovik.bpmx.core.util;

import com.branovik.uc.feign.client.model.BaseUser;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * The current user: the BaseUser principal of the Spring Security context, null when anonymous.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    public static BaseUser getCurrUser() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        return authentication != null && authentication.getPrincipal() instanceof BaseUser user ? user : null;
    }

    public static String getCurrentUserId() {
        BaseUser user = getCurrUser();
        return user == null ? null : user.getUserId();
    }
}
