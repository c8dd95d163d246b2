/*
 * Returns an access token for the configured app key and secret. It reuses a cached token until
 * just before it expires, and otherwise fetches a new one through the token Feign client and
 * caches it under the same key.
 */
package com.branovik.bpmx.sdk.service;

import com.github.benmanes.caffeine.cache.Cache;
import com.branovik.bpmx.sdk.client.TokenFeignClient;
import com.branovik.bpmx.sdk.dto.SystemAuthDto;
import com.branovik.bpmx.sdk.model.SdkResult;
import com.branovik.bpmx.sdk.model.TokenResponse;
import com.branovik.bpmx.sdk.properties.BpmxSdkProperties;

import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TokenService {

    @Autowired
    private BpmxSdkProperties bpmxSdkProperties;

    @Autowired
    private TokenFeignClient tokenFeignClient;

    @Autowired
    private Cache<String, TokenResponse> tokenCache;

    /**
     * Synchronized, so that when the cache is empty or expired, concurrent callers wait while one
     * of them makes the remote call; the others then find the new token in the cache.
     */
    public synchronized String getToken(){
        String cacheKey = bpmxSdkProperties.getAppKey()+":"+ bpmxSdkProperties.getAppSecret();
        TokenResponse tokenResponse = tokenCache.getIfPresent(cacheKey);
        if(tokenResponse!=null && isTokenValid(tokenResponse))
            return tokenResponse.getAccessToken();

        SystemAuthDto systemAuthDto = new SystemAuthDto();
        systemAuthDto.setAppKey(bpmxSdkProperties.getAppKey());
        systemAuthDto.setAppSecret(bpmxSdkProperties.getAppSecret());
        // 远程调用代码
        SdkResult<TokenResponse> tokenResponseSdkResult = tokenFeignClient.getToken(bpmxSdkProperties.getTokenEndpoint(), systemAuthDto);
        if(!tokenResponseSdkResult.getState())
            throw new RuntimeException("获取 Token 失败");
        tokenResponse = tokenResponseSdkResult.getValue();
        // 设置过期时间
        tokenResponse.setExpireIn(Instant.now().getEpochSecond() + tokenResponse.getExpireIn() - 5);
        tokenCache.put(cacheKey, tokenResponse);
        return tokenResponse.getAccessToken();
    }

    private boolean isTokenValid(TokenResponse tokenResponse) {
        return tokenResponse.getExpireIn() > Instant.now().getEpochSecond();
    }
}
