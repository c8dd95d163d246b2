/*
 * Manager for BpmxAuthorizationEntity; getStatement("select") gives "selectBpmxAuthorization".
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationEntity;

public class BpmxAuthorizationManager extends BpmxAbstractManager<BpmxAuthorizationEntity> {
}
