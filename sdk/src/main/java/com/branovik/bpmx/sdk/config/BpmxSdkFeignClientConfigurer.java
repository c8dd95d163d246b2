/*
 * Feign configuration used by both SDK clients, applied in each client's own context. It registers
 * the token-interceptor customizer, a Spring MVC contract and BASIC logging.
 */
package com.branovik.bpmx.sdk.config;

import com.branovik.bpmx.sdk.builder.BpmxSdkFeignBuilderCustomizer;
import com.branovik.bpmx.sdk.properties.BpmxSdkProperties;

import feign.Contract;
import feign.Logger;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.cloud.openfeign.clientconfig.FeignClientConfigurer;
import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.context.annotation.Bean;

/**
 * BPMX SDK Feign Client 配置
 */
public class BpmxSdkFeignClientConfigurer implements FeignClientConfigurer {

    /**
     * Returning false keeps these clients from inheriting Feign settings from the parent
     * application context, so the beans declared here take effect.
     */
    @Override
    public boolean inheritParentConfiguration() {
        return false;
    }

    @Bean
    public BpmxSdkFeignBuilderCustomizer bpmxSdkFeignBuilderCustomizer(BpmxSdkProperties bpmxSdkProperties) {
        return new BpmxSdkFeignBuilderCustomizer(bpmxSdkProperties);
    }

    @Bean
    @ConditionalOnMissingBean
    public Contract feignContract() {
        return new SpringMvcContract();
    }

    /**
     * BASIC logs the request method and URL, plus the response status and execution time.
     */
    @Bean
    Logger.Level feignLoggerLevel() {
        return Logger.Level.BASIC;
    }
}
