package com.branovik.bpmx.core.util;

import com.branovik.base.core.context.BaseContext;
import com.branovik.uc.feign.client.model.BaseUser;

/**
 * The current user: the BaseUser principal of the Spring Security context, null when anonymous.
 */
public final class ContextUtil {

    private ContextUtil() {
    }

    public static BaseUser getCurrUser() {
        return BaseContext.currentUser();
    }

    public static String getCurrentUserId() {
        BaseUser user = getCurrUser();
        return user == null ? null : user.getUserId();
    }
}
