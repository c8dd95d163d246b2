/*
 * Exposes one HTTP check of whether a form, found by its formKey, is already bound to a flow; the
 * inherited BpmxController supplies the base service, typed here with the relation service and
 * entity.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.persistence.entity.FlowFormRelationEntity;
import com.branovik.bpmx.core.service.FlowFormRelationService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "流程表单关系表")
@RestController
@RequestMapping("/flow-form-relation/v1/")
public class FlowFormRelationController extends BpmxController<FlowFormRelationService, FlowFormRelationEntity> {

    @GetMapping("validBindByFormKey")
    @Operation(summary = "根据formKey验证表单是否有绑定", description = "已绑定流程时返回失败，值为绑定的流程")
    public CommonResult<String> validBindByFormKey(@RequestParam String formKey) {
        // The service's CommonResult is passed through unchanged; per the operation description, a
        // bound form yields a failed result whose value is the bound flow.
        return bpmxBaseService.validBindByFormKey(formKey);
    }
}
