/*
 * Checks whether any process definition is bound to a form key and names them in the result.
 */
package com.branovik.bpmx.core.service.impl;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.persistence.entity.FlowFormRelationEntity;
import com.branovik.bpmx.core.persistence.manager.FlowFormRelationManager;
import com.branovik.bpmx.core.service.FlowFormRelationService;

import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class FlowFormRelationServiceImpl extends BpmxBaseServiceImpl<FlowFormRelationManager, FlowFormRelationEntity> implements FlowFormRelationService {

    @Override
    public CommonResult<String> validBindByFormKey(String formKey) {
        String defs = createBpmxBaseQuery().eq("FORM_KEY_", formKey).list().stream()
                .map(r -> r.getDefName() == null ? r.getDefKey() : r.getDefName())
                .distinct().collect(Collectors.joining(","));
        // With no relation the result is true; otherwise it is false and carries the joined names
        // both in the message and as a third argument.
        if (defs.isEmpty()) {
            return new CommonResult<>(true, "表单未绑定流程");
        }
        return new CommonResult<>(false, "表单已绑定流程：" + defs, defs);
    }
}
