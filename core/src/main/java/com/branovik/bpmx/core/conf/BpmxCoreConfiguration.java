package com.branovik.bpmx.core.conf;

import cn.hutool.extra.spring.SpringUtil;

import com.alicp.jetcache.anno.config.EnableMethodCache;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Core wiring: hutool's SpringUtil as a bean, jetcache's method-cache annotations on the project's beans.
 */
@Configuration
@Import(SpringUtil.class)
@EnableMethodCache(basePackages = "com.branovik.bpmx")
public class BpmxCoreConfiguration {
}
