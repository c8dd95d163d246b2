/*
 * Exposes the UC identity provider plugin as a Spring bean, built from the injected user details
 * service and UC identity service.
 */
package com.branovik.bpmx.identity.uc.conf;

import com.branovik.bpmx.identity.uc.plugin.UcIdentityProviderPlugin;
import com.branovik.bpmx.identity.uc.service.UcIdentityService;

import jakarta.annotation.Resource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * @Description UC组件配置
 */
@Configuration
public class IdentityUcConf {
    
	@Resource
	UserDetailsService userDetailsService;
	
	@Resource
	UcIdentityService ucIdentityService;
	
    @Bean
    public UcIdentityProviderPlugin ucIdentityProviderPlugin() {
        // The same two injected instances go to the plugin, which passes them on to every identity
        // session its factory creates.
        return new UcIdentityProviderPlugin(userDetailsService, ucIdentityService);
    }
    
}
