/*
 * Supplies the engine with UC-backed identity provider sessions. Each openSession call builds a
 * new session, and every session is handed the same user details service and UC identity service
 * held in this factory's fields.
 */
package com.branovik.bpmx.identity.uc.factory;

import com.branovik.bpmx.identity.uc.service.UcIdentityService;
import com.branovik.bpmx.identity.uc.session.UcIdentityProviderSession;

import org.camunda.bpm.engine.impl.identity.ReadOnlyIdentityProvider;
import org.camunda.bpm.engine.impl.interceptor.Session;
import org.camunda.bpm.engine.impl.interceptor.SessionFactory;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * @Description 集成UC服务工厂接口
 */
public class UcIdentityProviderFactory implements SessionFactory {

	/** UC用户服务 */
	public UserDetailsService userDetailsService;
	
	public UcIdentityService ucIdentityService;
	
	public UcIdentityProviderFactory(UserDetailsService userDetailsService, UcIdentityService ucIdentityService) {
		this.userDetailsService = userDetailsService;
		this.ucIdentityService = ucIdentityService;
	}
	
    @Override
    public Class<?> getSessionType() {
      // The engine looks up sessions by this type, so returning it makes the UC session the one
      // that answers read-only identity lookups.
      return ReadOnlyIdentityProvider.class;
    }

    @Override
    public Session openSession() {
      return new UcIdentityProviderSession(userDetailsService, ucIdentityService);
    }
    
}
