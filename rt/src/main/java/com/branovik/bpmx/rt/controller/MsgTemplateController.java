/*
 * Saves and deletes flow message templates and allows at most one template per approval action.
 * Saving converts the VO to an entity and looks up any template already stored for the same
 * action. It then creates or updates depending on whether an id was sent. If the lookup finds a
 * different template, saving fails with a BaseException.
 */
package com.branovik.bpmx.rt.controller;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.enums.global.ResponseInfoEnums;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.persistence.entity.MsgTemplateEntity;
import com.branovik.bpmx.core.service.MsgTemplateService;
import com.branovik.bpmx.mybatisplus.toolkit.StringUtils;
import com.branovik.bpmx.rt.mapstruct.MsgTemplateEntityConvert;
import com.branovik.bpmx.rt.vo.MsgTemplateVo;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.validation.Valid;

import java.util.List;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：流程消息模板 控制器定义
 * </pre>
 */
@Tag(name = "流程消息模板")
@RestController
@RequestMapping("/msg-template/v1/")
public class MsgTemplateController extends BpmxController<MsgTemplateService, MsgTemplateEntity> {

    /**
     * Maps the validated MsgTemplateVo to the entity type the service saves.
     */
    @Resource
    MsgTemplateEntityConvert msgTemplateEntityConvert;

    @Operation(summary = "保存", description = "保存")
    @PostMapping("/save")
    public CommonResult<String> create(@RequestBody @Valid MsgTemplateVo msgTemplateVo) {
        MsgTemplateEntity msgTemplateEntity = msgTemplateEntityConvert.vo2dto(msgTemplateVo);
        // The lookup happens once, before the branch, because both the create check and the update
        // check need it.
        MsgTemplateEntity actionTypeEntity = bpmxBaseService.getByAction(msgTemplateEntity.getApprovalAction());
        // An empty id means a new template.
        if (StringUtils.isEmpty(msgTemplateEntity.getId())) {
            // When creating, any existing template for the same action blocks the save.
            if (BeanUtil.isNotEmpty(actionTypeEntity)) {
                throw new BaseException(String.format("审批动作为：%s的消息模板已存在。", msgTemplateEntity.getApprovalAction()));
            }
            bpmxBaseService.create(msgTemplateEntity);
        } else {
            // An update is allowed only if the template found for the action is this same record.
            // Editing id 7 for action X fails when X already belongs to id 9, and goes ahead when
            // X belongs to id 7 or to no template.
            if ((BeanUtil.isNotEmpty(actionTypeEntity) && !msgTemplateEntity.getId().equals(actionTypeEntity.getId()))) {
                throw new BaseException(String.format("审批动作为：%s的消息模板已存在。",msgTemplateEntity.getApprovalAction()));
            }
            bpmxBaseService.update(msgTemplateEntity);
        }

        return CommonResult.ok().message("保存成功");
    }

    @DeleteMapping("/delete")
    @Operation(summary = "根据id集合批量删除")
    @Parameter(name = "ids", description = "id集合",in = ParameterIn.QUERY,example = "1,2")
    public CommonResult<String> delete(@RequestParam List<String> ids){
        // A missing or empty id list returns a REQUIRED_ERROR result instead of throwing. A query
        // such as ids=1,2 binds to a two-element list.
        if(CollUtil.isEmpty(ids)) {
            return CommonResult.result(ResponseInfoEnums.REQUIRED_ERROR);
        }
        bpmxBaseService.removeByIds(ids);
        return CommonResult.result(ResponseInfoEnums.SUCCESS_OPTION);
    }
}
