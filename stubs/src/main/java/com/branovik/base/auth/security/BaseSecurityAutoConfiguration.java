package com.branovik.base.auth.security;

import com.branovik.uc.feign.client.auth.UcTokenController;
import com.branovik.uc.feign.client.auth.UcUserAuthenticationFilter;
import com.branovik.uc.feign.client.service.UserRestService;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.SecurityAutoConfiguration;
import org.springframework.boot.autoconfigure.security.servlet.UserDetailsServiceAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.AnonymousAuthenticationFilter;

/**
 * Stand-in for the base framework's security configuration and the user centre: stateless chain, the
 * user header/token filter, then every WebSecurityConfigPostProcessor (uc adds its engine filter).
 * Every request but the token endpoint (and error pages) needs a user; one without is refused.
 */
@AutoConfiguration(before = {SecurityAutoConfiguration.class, UserDetailsServiceAutoConfiguration.class})
@EnableWebSecurity
@Import(UcTokenController.class)
public class BaseSecurityAutoConfiguration {

    @Bean
    public UserRestService userRestService() {
        return new UserRestService();
    }

    @Bean
    public AuthenticationManager authenticationManager(AuthenticationConfiguration configuration) throws Exception {
        return configuration.getAuthenticationManager();
    }

    @Bean
    public SecurityFilterChain bpmxSecurityFilterChain(HttpSecurity http, UserRestService userRestService,
            ObjectProvider<WebSecurityConfigPostProcessor> postProcessors) throws Exception {
        http.csrf(csrf -> csrf.disable())
                .sessionManagement(s -> s.sessionCreationPolicy(SessionCreationPolicy.STATELESS))
                .authorizeHttpRequests(a -> a.requestMatchers("/uc/auth/token", "/error").permitAll().anyRequest().authenticated())
                .addFilterBefore(new UcUserAuthenticationFilter(userRestService), AnonymousAuthenticationFilter.class);
        for (WebSecurityConfigPostProcessor postProcessor : postProcessors.orderedStream().toList()) {
            postProcessor.httpSecurityPostProcess(http);
        }
        return http.build();
    }
}
