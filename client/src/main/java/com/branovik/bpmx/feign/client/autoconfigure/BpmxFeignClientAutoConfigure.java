/*
 * Makes remote bpmx SQL resources available as a tenant SQL resource context. As Spring Boot
 * auto-configuration, it imports the bpmx property class and enables only the BpmxFeignClient
 * proxy. It injects that proxy into a field and wraps it in a BpmxTenantSqlResourceContext bean.
 */
package com.branovik.bpmx.feign.client.autoconfigure;

import com.branovik.bpmx.feign.client.properties.BpmxFeignClientProperty;
import com.branovik.bpmx.feign.client.restful.BpmxFeignClient;
import com.branovik.bpmx.feign.client.service.BpmxTenantSqlResourceContext;

import jakarta.annotation.Resource;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;

@AutoConfiguration
@Import(BpmxFeignClientProperty.class)
@EnableFeignClients(clients = BpmxFeignClient.class)
public class BpmxFeignClientAutoConfigure {

    /**
     * The Feign proxy is injected into this field before the bean method below reads it.
     */
    @Resource
    BpmxFeignClient bpmxFeignClient;

    @Bean
    public BpmxTenantSqlResourceContext bpmxTenantSqlResourceContext(){
        return new BpmxTenantSqlResourceContext(bpmxFeignClient);
    }
}
