package com.branovik.bpmx.feign.client.properties;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Where BpmxFeignClient finds the server: tenet.feign-client.bpmx.name / .url (an empty url goes
 * through service discovery by name).
 */
@Data
@ConfigurationProperties(prefix = "tenet.feign-client.bpmx")
public class BpmxFeignClientProperty {
    private String name = "bpmx";
    private String url = "";
}
