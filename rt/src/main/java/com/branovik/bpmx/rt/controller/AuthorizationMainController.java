/*
 * Manages authorization records through REST endpoints under /authorizationMain/v1/, covering two
 * kinds of main record told apart by AuthType: general delegated-management authorizations and
 * secretary-agent configurations. BpmxAuthorizationMainService saves, lists, enables, disables and
 * deletes the main records. BpmxAuthorizationService handles the detail authorization rows,
 * approver transfer and removal, and business-system admin settings. The leader lookup for
 * secretaries comes from BpmxAuthorizationUserService. The save and list endpoints for the two
 * kinds share the same service methods and differ only in the AuthType they pass or filter on.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.FieldRelation;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.bpmx.core.authorization.AuthType;
import com.branovik.bpmx.core.model.identity.BpmxUser;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationEntity;
import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationMainEntity;
import com.branovik.bpmx.core.service.BpmxAuthorizationMainService;
import com.branovik.bpmx.core.service.BpmxAuthorizationService;
import com.branovik.bpmx.core.service.BpmxAuthorizationUserService;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.vo.BusSystemAdminVO;
import com.branovik.bpmx.core.vo.authorization.AuthorizationVO;
import com.branovik.bpmx.core.vo.authorization.TransferAuthConfigVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.io.IOException;
import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 授权主表控制器
 */
@Tag(name="授权主表")
@RestController
@RequestMapping("/authorizationMain/v1/")
public class AuthorizationMainController{

    /**
     * This class extends nothing, so the main-record service is injected directly rather than
     * inherited.
     */
    @Resource
    private BpmxAuthorizationMainService bpmxBaseService;
    @Resource
    private BpmxAuthorizationUserService bpmxAuthorizationUserService;
    @Resource
    private BpmxAuthorizationService bpmxAuthorizationService;

    @DeleteMapping("/delete")
    @Operation(summary = "删除授权")
    public CommonResult<String> delete(@RequestParam("mainIds") String mainIds) throws IOException {
        // mainIds is passed on as the raw request string, so splitting several ids is left to the
        // service.
        bpmxBaseService.deleteByMainIds(mainIds);
        return CommonResult.ok().message("删除成功");
    }

    @GetMapping("/detail/{mainId}")
    @Operation(summary = "根据mainId获取授权详情")
    public AuthorizationVO detail(@PathVariable("mainId") String mainId) throws IOException {
        return bpmxBaseService.getAuthDataByMainId(mainId);
    }

    /**
     * Disable and enable are both GET requests that change state and return a fixed success
     * message. They carry no body and act only on the mainId in the path.
     */
    @GetMapping("/disable/{mainId}")
    @Operation(summary = "禁用")
    public CommonResult<String> disable(@PathVariable("mainId") String mainId){
        bpmxBaseService.disable(mainId);
        return CommonResult.ok().message("操作成功");
    }

    @GetMapping("/enable/{mainId}")
    @Operation(summary = "启用")
    public CommonResult<String> enable(@PathVariable("mainId") String mainId){
        bpmxBaseService.enable(mainId);
        return CommonResult.ok().message("操作成功");
    }

    @PostMapping("/save")
    @Operation(summary = "分管授权配置保存")
    public CommonResult<String> save(@RequestBody AuthorizationVO authorizationVO) throws IOException {
        // The main record is stored as COMMON_AUTH, and the id the service returns is sent back as
        // the result value so the client can later load the record through detail.
        String mainId = bpmxBaseService.save(authorizationVO, AuthType.COMMON_AUTH);
        return CommonResult.ok().message("保存成功").value(mainId);
    }

    @PostMapping("/listJson")
    @Operation(summary = "分管授权配置(分页条件查询)数据")
    public PageList<BpmxAuthorizationMainEntity> listJson(@RequestBody QueryFilter<BpmxAuthorizationMainEntity> queryFilter) throws Exception {
        // Adds an AND equality filter on authType, so the page holds only COMMON_AUTH records on
        // top of whatever conditions the client sent.
        queryFilter.addFilter("authType", AuthType.COMMON_AUTH, QueryOP.EQUAL,FieldRelation.AND,"authType");
        return bpmxBaseService.queryByBpmxQueryCriteria(queryFilter);
    }

    @PostMapping("/secretaryAgent/save")
    @Operation(summary = "秘书代理配置保存")
    public CommonResult<String> secretaryAgentSave(@RequestBody AuthorizationVO authorizationVO) throws IOException {
        // Follows the same flow as the general save, but tags the record as SECRETARY_AGENT.
        String mainId = bpmxBaseService.save(authorizationVO, AuthType.SECRETARY_AGENT);
        return CommonResult.ok().message("保存成功").value(mainId);
    }

    @PostMapping("/secretaryAgent/ListJson")
    @Operation(summary = "秘书代理配置(分页条件查询)数据")
    public PageList<BpmxAuthorizationMainEntity> secretaryAgentListJson(@RequestBody QueryFilter<BpmxAuthorizationMainEntity> queryFilter) throws Exception {
        // The filter uses the enum's id value for authType, narrowing the page to secretary-agent
        // records.
        queryFilter.addFilter("authType", AuthType.SECRETARY_AGENT.getId(), QueryOP.EQUAL,FieldRelation.AND,"authType");
        return bpmxBaseService.queryByBpmxQueryCriteria(queryFilter);
    }

    @PostMapping("/secretaryAgent/MyListJson")
    @Operation(summary = "我的秘书代理配置(分页条件查询)数据")
    public PageList<BpmxAuthorizationMainEntity> secretaryAgentMyListJson(@RequestBody QueryFilter<BpmxAuthorizationMainEntity> queryFilter) throws Exception {
        // Two AND filters stack here: the secretary-agent type, and createdBy equal to the current
        // user's id. A user therefore sees only the configurations they created, and the client's
        // own filters still apply.
        queryFilter.addFilter("authType", AuthType.SECRETARY_AGENT.getId(), QueryOP.EQUAL,FieldRelation.AND,"authType");
        queryFilter.addFilter("createdBy", ContextUtil.getCurrUser().getId(), QueryOP.EQUAL,FieldRelation.AND,"createdBy");
        return bpmxBaseService.queryByBpmxQueryCriteria(queryFilter);
    }

    @Operation(summary = "查询我的领导列表",description = "查询我的领导列表")
    @PostMapping("/secretaryAgent/getMyLeaders")
    public List<BpmxUser> getMyLeaders(){
       // The endpoint takes no request input, so whose leaders are listed is decided inside the
       // service.
       return bpmxAuthorizationUserService.getMyLeaders();
    }

    @PostMapping("/queryAuthExtList")
    @Operation(summary = "分管授权配置(分页条件查询)数据")
    public PageList<BpmxAuthorizationMainEntity> queryAuthExtList(@RequestBody QueryFilter<BpmxAuthorizationEntity> queryFilter) throws Exception {
        // Unlike listJson, the filter is typed on the detail authorization entity and is passed
        // through without an authType condition, yet the page holds main records.
        return bpmxAuthorizationService.queryAuthExtList(queryFilter);
    }

    @PostMapping("transferAuth")
    @Operation(summary = "流程审批人配置转移",description = "流程审批人配置转移")
    public CommonResult<String> transferAuth (@RequestBody TransferAuthConfigVO configVO) throws Exception {
        // Transfer and removal both return the service's CommonResult as is, so the success flag
        // and message text come from the service.
        return bpmxAuthorizationService.transferAuth(configVO);
    }

    @PostMapping("removeAuth")
    @Operation(summary = "删除流程权限配置",description = "删除流程权限配置")
    public CommonResult<String> removeAuth (@RequestBody TransferAuthConfigVO configVO) throws Exception {
        return bpmxAuthorizationService.removeAuth(configVO);
    }

    @PostMapping("/saveBusSystemAdmin")
    @Operation(summary = "业务系统管理员设置")
    public CommonResult<String> saveBusSystemAdmin(@RequestBody BusSystemAdminVO busSystemAdminVO) throws IOException {
        // Nothing is checked on the service call, so the success message is sent whenever it
        // returns without throwing.
        bpmxAuthorizationService.saveBusSystemAdmin(busSystemAdminVO);
        return CommonResult.ok().message("保存成功");
    }

    @PostMapping("/listBpmxAuthorizationEntity")
    @Operation(summary = "BpmxAuthorization(分页条件查询)数据")
    public PageList<BpmxAuthorizationEntity> listBpmxAuthorizationEntity(@RequestBody QueryFilter<BpmxAuthorizationEntity> queryFilter) throws Exception {
        // Pages the detail authorization rows directly, with no filter added by the controller.
        return bpmxAuthorizationService.queryByBpmxQueryCriteria(queryFilter);
    }

    @DeleteMapping("/delBpmxAuthorizationEntity")
    @Operation(summary = "根据id集合批量删除")
    @Parameter(name = "ids", description = "实体集合", in = ParameterIn.QUERY, example = "1,2")
    public CommonResult<String> delBpmxAuthorizationEntity(@RequestParam List<String> ids) throws Exception {
        // Spring binds an ids value such as "1,2" into a two-element list before the batch
        // removal. A success message follows any call that does not throw.
        bpmxAuthorizationService.removeByIds(ids);
        return CommonResult.ok().message("删除成功");
    }
}
