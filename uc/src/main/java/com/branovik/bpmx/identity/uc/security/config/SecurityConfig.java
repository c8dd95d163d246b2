/*
 * Registers the default web security post-processor, which adds the stateless
 * engine-authentication filter to the HTTP security chain.
 */
package com.branovik.bpmx.identity.uc.security.config;

import com.branovik.base.auth.security.WebSecurityConfigPostProcessor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @Description security配置
 */
@Configuration
public class SecurityConfig {
	
    @Bean
    @ConditionalOnMissingBean
    public WebSecurityConfigPostProcessor webSecurityConfigPostProcessor(){
        return new WebSecurityConfigPostProcessorImpl();
    }
    
}
