/*
 * Hooks into the HTTP security setup to place StatelessUserAuthenticationFilter after
 * AuthorizationFilter. As a result, the filter only sees requests whose principal has already been
 * authenticated and authorised.
 */
package com.branovik.bpmx.identity.uc.security.config;

import com.branovik.base.auth.security.WebSecurityConfigPostProcessor;
import com.branovik.bpmx.identity.uc.security.filter.StatelessUserAuthenticationFilter;

import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.web.access.intercept.AuthorizationFilter;

/**
 * @Description 获取webSecurityConfig回调，有针对性的为其扩展配置
 */
public class WebSecurityConfigPostProcessorImpl implements WebSecurityConfigPostProcessor {

	/**
	 * 将无状态的用户认证filter添加到HttpSecurity上，在AuthorizationFilter之后执行
	 */
	@Override
    public void httpSecurityPostProcess(HttpSecurity httpSecurity){
		// The filter keeps no fields, so this single instance serves every request that passes
		// through the chain.
		httpSecurity.addFilterAfter(new StatelessUserAuthenticationFilter(), AuthorizationFilter.class);
    }
	
}
