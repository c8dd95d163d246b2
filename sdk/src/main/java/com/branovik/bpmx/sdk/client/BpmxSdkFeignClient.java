/*
 * Declares the BPMX open API calls as a Feign client. The service name (default tenet-bpmx) and
 * the base URL come from tenet.bpmx-sdk properties, and BpmxSdkFeignClientConfigurer supplies the
 * per-client configuration, including the customizer that adds the token interceptor. Every method
 * is a POST. Most methods wrap the answer in SdkResult, while myRequest and myDraft decode
 * straight into PageList. The list queries send the filter as the JSON body and the user account
 * as a query parameter.
 */
package com.branovik.bpmx.sdk.client;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.bpmx.sdk.config.BpmxSdkFeignClientConfigurer;
import com.branovik.bpmx.sdk.dto.ProcinstDto;
import com.branovik.bpmx.sdk.dto.StartProcessParamDto;
import com.branovik.bpmx.sdk.dto.TaskCompleteDto;
import com.branovik.bpmx.sdk.dto.TaskDto;
import com.branovik.bpmx.sdk.dto.UrlDemoDto;
import com.branovik.bpmx.sdk.model.SdkResult;
import com.branovik.bpmx.sdk.model.query.PageList;
import com.branovik.bpmx.sdk.model.query.QueryFilter;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * bpmx openApi 的 client
 */
@FeignClient(name = "${tenet.bpmx-sdk.bpmx-app-name:tenet-bpmx}", url = "${tenet.bpmx-sdk.base-url}",
        contextId = "tenet-bpmx-sdk", configuration = BpmxSdkFeignClientConfigurer.class)
public interface BpmxSdkFeignClient {

    /**
     * Posts a UrlDemoDto to a demo path outside /openApi and returns the string wrapped in
     * SdkResult.
     */
    @PostMapping("/demo/v1/testOpenApi")
    SdkResult<String> testOpenApi(@RequestBody UrlDemoDto urlDemoDto);

    @PostMapping("/openApi/rt-task/v1/complete")
    SdkResult<ObjectNode> taskComplete(TaskCompleteDto taskCompleteDto);

    /**
     * Starts a process instance described by the JSON body. The SdkResult payload is a plain
     * String.
     */
    @PostMapping("/openApi/rt-proc-inst/v1/startProcessInstance")
    SdkResult<String> startProcessInstance(@RequestBody StartProcessParamDto startProcessParamDto);

    /**
     * 获取待办列表。
     *
     * @param filter  筛选规则
     * @param account 用户账号
     */
    @PostMapping("/openApi/rt-task/v1/todoList")
    SdkResult<PageList<TaskDto>> todoList(@RequestBody QueryFilter<TaskDto> filter,
                                          @RequestParam("account") String account);

    /**
     * 获取某用户我的请求列表。
     */
    @PostMapping("/openApi/rt-proc-inst/v1/myRequest")
    PageList<ProcinstDto> myRequest(@RequestBody QueryFilter<ProcinstDto> filter,
                                               @RequestParam("account") String account);

    /**
     * 获取某用户我的草稿列表。
     */
    @PostMapping("/openApi/rt-proc-inst/v1/myDraft")
    PageList<ProcinstDto> myDraft( @RequestBody QueryFilter<ProcinstDto> filter,
                                              @RequestParam("account") String account);

}
