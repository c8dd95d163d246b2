package com.branovik.base.auth.security;

import org.springframework.security.config.annotation.web.builders.HttpSecurity;

/**
 * Stand-in for the base framework's security hook: every bean of this type gets the HttpSecurity of the
 * stubs' filter chain (BaseSecurityAutoConfiguration) before it is built.
 */
public interface WebSecurityConfigPostProcessor {

    void httpSecurityPostProcess(HttpSecurity httpSecurity) throws Exception;
}
