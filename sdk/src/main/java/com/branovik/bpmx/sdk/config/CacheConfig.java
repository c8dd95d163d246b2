/*
 * Provides a Caffeine cache of TokenResponse values keyed by string, for reuse across calls.
 */
package com.branovik.bpmx.sdk.config;

import com.github.benmanes.caffeine.cache.Cache;
import com.github.benmanes.caffeine.cache.Caffeine;
import com.branovik.bpmx.sdk.model.TokenResponse;

import java.util.concurrent.TimeUnit;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CacheConfig {

    @Bean
    public Cache<String, TokenResponse> tokenCache(){
        // Entries expire one day after they are written or replaced, and no maximum size is set.
        return Caffeine.newBuilder()
                .expireAfterWrite(1, TimeUnit.DAYS)
                .build();
    }

}
