/*
 * Exposes REST endpoints under /agentSettingEntity/v1/ to list, save, fetch and delete delegation
 * settings. Each endpoint passes its work to the AgentSettingService inherited from BpmxController
 * as bpmxBaseService. Listing is narrowed to the caller's own records unless the request asks for
 * manager mode and the current user is an admin. Deletion takes a comma-separated id string and
 * reports its outcome as a CommonResult instead of throwing.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.FieldRelation;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.persistence.entity.AgentSettingEntity;
import com.branovik.bpmx.core.service.AgentSettingService;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.mybatisplus.toolkit.StringUtils;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.Arrays;
import java.util.Optional;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程委托设置控制器
 */
@Tag(name = "委托设置")
@RestController
@RequestMapping("/agentSettingEntity/v1/")
public class AgentSettingController extends BpmxController<AgentSettingService, AgentSettingEntity> {

    @RequestMapping(value = "listJson", method = {RequestMethod.POST}, produces = {"application/json; charset=utf-8"})
    @Operation(summary = "流程委托设置列表(分页条件查询)数据")
    public PageList<AgentSettingEntity> listJson(@RequestBody QueryFilter<AgentSettingEntity> queryFilter, @RequestParam Optional<Boolean> isMgr) throws Exception {
        // isMgr 为 false 或当前用户不是管理员时，只查询当前登录用户
        if (!isMgr.orElse(false) || !ContextUtil.getCurrUser().isAdmin()) {
            // The filter targets the AUTHORIZER_ID_ column under table alias "a". Non-admin
            // callers, and admins who omit isMgr, therefore see only settings they authorized
            // themselves; for example, isMgr=true sent by a non-admin still gets this filter.
            queryFilter.addFilter("AUTHORIZER_ID_", ContextUtil.getCurrentUserId(), QueryOP.EQUAL, FieldRelation.AND, "a");
        }
        return super.query(queryFilter);
    }

    @PostMapping("save")
    @Operation(summary = "保存委托设置")
    public CommonResult<String> save(@RequestBody AgentSettingEntity agentSetting) {
        return bpmxBaseService.save(agentSetting);
    }

    @RequestMapping(value = "agentGet", method = {RequestMethod.GET}, produces = {"application/json; charset=utf-8"})
    @Operation(summary = "根据委托id获取委托信息")
    public AgentSettingEntity get(@RequestParam String id) throws Exception {
        AgentSettingEntity bpmAgentSetting = null;
        // A null or empty id skips the lookup, and the endpoint returns null without querying.
        if (StringUtils.isNotEmpty(id)) {
            bpmAgentSetting = bpmxBaseService.getById(id);
        }
        return bpmAgentSetting;
    }

    @RequestMapping(value = "remove", method = {RequestMethod.DELETE}, produces = {"application/json; charset=utf-8"})
    @Operation(summary = "批量删除系统用户记录(逻辑删除)")
    public CommonResult<String> remove(@RequestParam String ids) throws Exception {
        try {
            // Ids arrive as one string, so "a,b,c" becomes three ids. Any exception during removal
            // is caught and turned into a failure result with an empty value.
            String[] aryIds = ids.split(",");
            this.bpmxBaseService.removeByIds(Arrays.asList(aryIds));
            return new CommonResult(true, "删除流程委托设置成功", "");
        } catch (Exception ex) {
            return new CommonResult(false, "删除流程委托设置失败", "");
        }
    }
}
