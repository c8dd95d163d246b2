package com.branovik.bpmx.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.persistence.entity.FlowFormRelationEntity;
import com.branovik.bpmx.core.persistence.manager.FlowFormRelationManager;

public interface FlowFormRelationService extends BpmxBaseService<FlowFormRelationManager, FlowFormRelationEntity> {

    /** A form bound to a process fails the check (value: the processes); an unbound one passes. */
    CommonResult<String> validBindByFormKey(String formKey);
}
