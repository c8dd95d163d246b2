/*
 * Manager for BpmxAuthorizationUserEntity; statement names use stem "BpmxAuthorizationUser".
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.BpmxAuthorizationUserEntity;

public class BpmxAuthorizationUserManager extends BpmxAbstractManager<BpmxAuthorizationUserEntity> {
}
