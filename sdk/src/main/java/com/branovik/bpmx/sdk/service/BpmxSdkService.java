/*
 * Spring service that hands workflow calls (open API test, task completion, process start, and
 * task and instance lists) to an injected Feign client, which makes the remote HTTP request. It
 * keeps no state beyond that client reference and adds no logic of its own.
 */
package com.branovik.bpmx.sdk.service;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.branovik.bpmx.sdk.client.BpmxSdkFeignClient;
import com.branovik.bpmx.sdk.dto.ProcinstDto;
import com.branovik.bpmx.sdk.dto.StartProcessParamDto;
import com.branovik.bpmx.sdk.dto.TaskCompleteDto;
import com.branovik.bpmx.sdk.dto.TaskDto;
import com.branovik.bpmx.sdk.dto.UrlDemoDto;
import com.branovik.bpmx.sdk.model.SdkResult;
import com.branovik.bpmx.sdk.model.query.PageList;
import com.branovik.bpmx.sdk.model.query.QueryFilter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each method forwards its arguments to the Feign client and returns the remote SdkResult
 * unchanged. Callers must check its state themselves.
 */
@Service
public class BpmxSdkService {
    /**
     * Field injection leaves this null if the class is built with new outside Spring, and every
     * method would then throw NullPointerException.
     */
    @Autowired
    private BpmxSdkFeignClient bpmxSdkFeignClient;

    public SdkResult<String> testOpenApi(UrlDemoDto urlDemoDto){
        return bpmxSdkFeignClient.testOpenApi(urlDemoDto);
    }

    public SdkResult<ObjectNode> taskComplete(TaskCompleteDto taskCompleteDto){
        return bpmxSdkFeignClient.taskComplete(taskCompleteDto);
    }

    public SdkResult<String> startProcessInstance(StartProcessParamDto startProcessParamDto){
        return bpmxSdkFeignClient.startProcessInstance(startProcessParamDto);
    }

    /**
     * Rows come back for the given account. Paging and filtering are taken from queryFilter.
     */
    public SdkResult<PageList<TaskDto>> todoList(QueryFilter<TaskDto> queryFilter, String account){
        return bpmxSdkFeignClient.todoList(queryFilter,account);
    }
    /**
     * Unlike the methods above, this method and myDraft return the PageList directly with no
     * SdkResult wrapper, so there is no result state to check.
     */
    public PageList<ProcinstDto> myRequest(QueryFilter<ProcinstDto> queryFilter, String account){
        return bpmxSdkFeignClient.myRequest(queryFilter,account);
    }
    public PageList<ProcinstDto> myDraft(QueryFilter<ProcinstDto> queryFilter, String account){
        return bpmxSdkFeignClient.myDraft(queryFilter,account);
    }
}
