package com.branovik.bpmx.sdk.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Settings under tenet.bpmx-sdk; base-url and token-base-url are also read by the Feign clients.
 */
@Data
@ConfigurationProperties(prefix = "tenet.bpmx-sdk")
public class BpmxSdkProperties {
    private String baseUrl;
    private String bpmxAppName = "tenet-bpmx";
    private String tokenBaseUrl;
    private String tokenAppName = "tenet-uc";
    private String tokenEndpoint = "/uc/auth/token";
    private String appKey;
    private String appSecret;
}
