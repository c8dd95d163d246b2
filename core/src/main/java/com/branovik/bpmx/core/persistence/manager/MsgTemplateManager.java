/*
 * Manager for MsgTemplateEntity; getStatement("insert") gives "insertMsgTemplate" from its class.
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.MsgTemplateEntity;

public class MsgTemplateManager extends BpmxAbstractManager<MsgTemplateEntity> {
}
