/*
 * Manager for BpmxAuthorizationMainEntity; statement names use stem "BpmxAuthorizationMain".
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationMainEntity;

public class BpmxAuthorizationMainManager extends BpmxAbstractManager<BpmxAuthorizationMainEntity> {
}
