/*
 * Message-template service whose one extra lookup picks the template for an approval action
 * string.
 */
package com.branovik.bpmx.core.service;

import com.branovik.bpmx.core.persistence.entity.MsgTemplateEntity;
import com.branovik.bpmx.core.persistence.manager.MsgTemplateManager;

public interface MsgTemplateService extends BpmxBaseService<MsgTemplateManager, MsgTemplateEntity> {

    MsgTemplateEntity getByAction(String approvalAction);
}
