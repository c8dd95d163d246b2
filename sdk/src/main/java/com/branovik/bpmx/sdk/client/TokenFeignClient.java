/*
 * Feign client for fetching tokens from a separate service, whose name (default tenet-uc) and base
 * URL come from tenet.bpmx-sdk properties. It uses the same configurer as the BPMX client under
 * its own context id, so its requests also pass through TokenRequestInterceptor.
 */
package com.branovik.bpmx.sdk.client;

import com.branovik.bpmx.sdk.config.BpmxSdkFeignClientConfigurer;
import com.branovik.bpmx.sdk.dto.SystemAuthDto;
import com.branovik.bpmx.sdk.model.SdkResult;
import com.branovik.bpmx.sdk.model.TokenResponse;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "${tenet.bpmx-sdk.token-app-name:tenet-uc}", url = "${tenet.bpmx-sdk.token-base-url}",
        contextId = "tenet-uc-sdk", configuration = BpmxSdkFeignClientConfigurer.class)
public interface TokenFeignClient {

    /**
     * The caller passes the token path, which fills the {uri} template, so the endpoint is chosen
     * at call time. Request and response are declared as UTF-8 JSON.
     */
    @PostMapping(path = "{uri}", produces = "application/json; charset=utf-8",
            consumes = "application/json; charset=utf-8")
    SdkResult<TokenResponse> getToken(@PathVariable("uri") String tokenUri, @RequestBody SystemAuthDto systemAuthDto);

}
