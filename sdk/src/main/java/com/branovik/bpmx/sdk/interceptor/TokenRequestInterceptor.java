/*
 * Adds a bearer Authorization header to each Feign request whose URL does not contain the
 * configured token endpoint. The token comes from the TokenService bean, which is looked up
 * through SpringUtil on every call rather than injected.
 */
package com.branovik.bpmx.sdk.interceptor;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.bpmx.sdk.properties.BpmxSdkProperties;
import com.branovik.bpmx.sdk.service.TokenService;

import feign.RequestInterceptor;
import feign.RequestTemplate;

public class TokenRequestInterceptor implements RequestInterceptor {
    private final BpmxSdkProperties bpmxSdkProperties;
    public TokenRequestInterceptor(BpmxSdkProperties bpmxSdkProperties) {
        this.bpmxSdkProperties = bpmxSdkProperties;
    }
    @Override
    public void apply(RequestTemplate template) {
        String url = template.url();
        // 检查是否是获取 Token 的 API 调用
        String tokenEndpoint = bpmxSdkProperties.getTokenEndpoint();
        // Skipping the token endpoint means the request that fetches a token goes out without one.
        if (!url.contains(tokenEndpoint)) {
            // 获取 Token 的逻辑
            String token = SpringUtil.getBean(TokenService.class).getToken();
            // 添加 Token 到请求头
            template.header("Authorization", "Bearer "+token);
        }
    }
}
