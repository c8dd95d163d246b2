/*
 * Looks up the message template for an approval action and returns the first matching row, or null
 * when no row has that action.
 */
package com.branovik.bpmx.core.service.impl;

import com.branovik.bpmx.core.persistence.entity.MsgTemplateEntity;
import com.branovik.bpmx.core.persistence.manager.MsgTemplateManager;
import com.branovik.bpmx.core.service.MsgTemplateService;

import org.springframework.stereotype.Service;

@Service
public class MsgTemplateServiceImpl extends BpmxBaseServiceImpl<MsgTemplateManager, MsgTemplateEntity> implements MsgTemplateService {

    @Override
    public MsgTemplateEntity getByAction(String approvalAction) {
        return createBpmxBaseQuery().eq("APPROVAL_ACTION_", approvalAction).list().stream().findFirst().orElse(null);
    }
}
