/*
 * Exposes process instance operations under the open API path: starting a process and listing an
 * account's requests and drafts. Starting delegates to BpmxRuntimeService and returns only the new
 * instance id. The two listing endpoints take an account parameter, switch the authentication
 * context to it, then query ProcinstService with the posted filter. Their results are returned as
 * a bare PageList, not wrapped in CommonResult.
 */
package com.branovik.bpmx.rt.opencontroller;

import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.annotation.OpenApi;
import com.branovik.bpmx.core.annotation.OpenApiGroup;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.core.vo.procinst.ProcinstVO;
import com.branovik.bpmx.rt.core.service.BpmxRuntimeService;
import com.branovik.bpmx.rt.core.vo.StartProcessParamVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "实例控制器")
@RestController
@RequestMapping("/openApi/rt-proc-inst/v1/")
@OpenApiGroup(module = "流程运行模块", function = "流程实例") //分组名称
public class InstanceOpenController {

    /**
     * 流程运行服务类
     */
    @Resource
    BpmxRuntimeService bpmxRuntimeService;

    /**
     * 流程实例服务类
     */
    @Resource
    ProcinstService procinstService;

    @Operation(summary = "启动流程", description = "启动流程")  //描述
    @PostMapping("/startProcessInstance")
    @OpenApi(value = "启动流程")  //显示名称
    public CommonResult<String> startProcessInstance(@RequestBody StartProcessParamVO startProcessParam){
        // Only getProcessInstanceId of the runtime result reaches the caller, wrapped in a success
        // CommonResult.
        return CommonResult.success(bpmxRuntimeService.startProcessInstance(startProcessParam).getProcessInstanceId());
    }

    @PostMapping("myRequest")
    @Operation(summary = "根据账号获取草稿列表", description = "根据账号获取草稿列表")
    @OpenApi(value = "根据账号获取申请列表")
    public PageList<ProcinstVO> myRequest(@RequestBody QueryFilter<ProcinstVO> queryFilter,
                                       @RequestParam(value = "account") String account) throws Exception {
        // The account reaches the service only through this switch, so the switch must run before
        // myRequest is called.
        AuthenticationContextUtil.switchAuthentication(account);
        return procinstService.myRequest(queryFilter);
    }

    @PostMapping("myDraft")
    @Operation(summary = "根据账号获取草稿列表", description = "根据账号获取草稿列表")
    @OpenApi(value = "根据账号获取草稿列表")
    public PageList<ProcinstVO> myDraft(@RequestBody QueryFilter<ProcinstVO> queryFilter,
                                        @RequestParam(value = "account") String account) {
        // Same order as in myRequest: the account is applied by switching authentication before
        // the draft query, not passed to the service.
        AuthenticationContextUtil.switchAuthentication(account);
        return procinstService.myDraft(queryFilter);
    }

}
