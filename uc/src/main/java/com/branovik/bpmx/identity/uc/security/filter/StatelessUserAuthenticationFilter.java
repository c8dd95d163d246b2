/*
 * Servlet filter that copies the Spring Security user onto the Camunda engine for one request.
 * When the principal is a BaseUser, it sets the engine's user id, group ids and tenant ids, then
 * runs the rest of the chain. Afterwards it clears that engine authentication.
 */
package com.branovik.bpmx.identity.uc.security.filter;

import com.branovik.uc.feign.client.model.BaseUser;

import jakarta.servlet.Filter;
import jakarta.servlet.FilterChain;
import jakarta.servlet.FilterConfig;
import jakarta.servlet.ServletException;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.ServletResponse;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.ProcessEngines;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * @Description 无状态用户认证Filter
 * 此类在权限令牌、用户身份安全校验后执行
 * 主要配置工作流用户数据，和工作流引擎
 */
public class StatelessUserAuthenticationFilter implements Filter {

	@Override
	public void init(FilterConfig filterConfig) {}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		ProcessEngine engine = ProcessEngines.getDefaultProcessEngine();
		Object principal = SecurityContextHolder.getContext()
				.getAuthentication().getPrincipal();
		// A principal that is not a BaseUser, such as Spring's anonymous one, continues down the
		// chain without any engine authentication being set.
		if(!(principal instanceof BaseUser baseUser)){
			chain.doFilter(request, response);
			return;
		}
		String userId = baseUser.getUserId();
		List<String> groupIds = baseUser.getGroupIds();
		// A user with tenant id t1 yields [t1], while a null tenant id yields an empty list rather
		// than a list holding null.
		List<String> tenantIds = baseUser.getTenantId() == null ? Collections.emptyList() : Collections.singletonList(baseUser.getTenantId());
		// Clearing in finally also runs when a later filter throws, so the engine's current
		// authentication does not outlive this request.
		try{
			engine.getIdentityService().setAuthentication(userId, groupIds, tenantIds);
			chain.doFilter(request, response);
		}finally{
			// 清除当前登录用户信息
			this.clearAuthentication(engine);
		}
	}

	@Override
	public void destroy() {}
	
	/**
	 * 清除当前操作登录用户信息
	 * @param engine 流程引擎
	 */
	private void clearAuthentication(ProcessEngine engine){
		engine.getIdentityService().clearAuthentication();
	}

}
