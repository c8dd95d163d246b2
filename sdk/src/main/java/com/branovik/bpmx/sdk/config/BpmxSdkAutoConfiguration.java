/*
 * Wires the SDK into a Spring application. It imports the token cache configuration, binds
 * BpmxSdkProperties, registers both Feign clients, and supplies default TokenService and
 * BpmxSdkService beans.
 */
package com.branovik.bpmx.sdk.config;

import com.branovik.bpmx.sdk.client.BpmxSdkFeignClient;
import com.branovik.bpmx.sdk.client.TokenFeignClient;
import com.branovik.bpmx.sdk.properties.BpmxSdkProperties;
import com.branovik.bpmx.sdk.service.BpmxSdkService;
import com.branovik.bpmx.sdk.service.TokenService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@Import(CacheConfig.class)
@EnableConfigurationProperties({BpmxSdkProperties.class})
@EnableFeignClients(clients = {TokenFeignClient.class, BpmxSdkFeignClient.class})
public class BpmxSdkAutoConfiguration {

    // Skipped when the application already defines a TokenService bean. The default is built with
    // the no-arg constructor, so nothing reaches it through constructor arguments.
    @Bean
    @ConditionalOnMissingBean
    public TokenService tokenService(){
        return new TokenService();
    }

    // Skipped when the application already defines a BpmxSdkService bean. Like the token service,
    // it is created with no constructor arguments.
    @Bean
    @ConditionalOnMissingBean
    public BpmxSdkService bpmxSdkService(){
        return new BpmxSdkService();
    }

}
