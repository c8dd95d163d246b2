/*
 * Adds a TokenRequestInterceptor, built from the SDK properties, to each Feign builder it
 * customizes, so every request from clients built this way passes through that interceptor.
 */
package com.branovik.bpmx.sdk.builder;

import com.branovik.bpmx.sdk.interceptor.TokenRequestInterceptor;
import com.branovik.bpmx.sdk.properties.BpmxSdkProperties;

import feign.Feign;

import org.springframework.cloud.openfeign.FeignBuilderCustomizer;

public class BpmxSdkFeignBuilderCustomizer implements FeignBuilderCustomizer {

    private final BpmxSdkProperties bpmxSdkProperties;

    public BpmxSdkFeignBuilderCustomizer(BpmxSdkProperties bpmxSdkProperties) {
        this.bpmxSdkProperties = bpmxSdkProperties;
    }

    @Override
    public void customize(Feign.Builder builder) {
        // A new interceptor is created on each customize call, and all of them share the same
        // properties object.
        builder.requestInterceptor(new TokenRequestInterceptor(bpmxSdkProperties));
    }
}
