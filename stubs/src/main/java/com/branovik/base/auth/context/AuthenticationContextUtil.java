package com.branovik.base.auth.context;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.uc.feign.client.model.BaseUser;
import com.branovik.uc.feign.client.service.UserRestService;

import java.util.Collections;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngines;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Stand-in for the base framework's authentication switch: the current thread runs as the given account,
 * both as Spring Security principal (BaseUser) and as the engine's authenticated user.
 */
public final class AuthenticationContextUtil {

    private AuthenticationContextUtil() {
    }

    /** Throws UsernameNotFoundException for an unknown account. */
    public static void switchAuthentication(String account) {
        BaseUser user = SpringUtil.getBean(UserRestService.class).loadUserByUsername(account);
        SecurityContextHolder.getContext().setAuthentication(
                new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
        ProcessEngine engine = ProcessEngines.getDefaultProcessEngine(false);
        if (engine != null) {
            engine.getIdentityService().setAuthentication(user.getUserId(), user.getGroupIds(),
                    user.getTenantId() == null ? Collections.emptyList() : Collections.singletonList(user.getTenantId()));
        }
    }
}
