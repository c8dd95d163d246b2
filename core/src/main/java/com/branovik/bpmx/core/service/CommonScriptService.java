/*
 * Generic CRUD and query service for common script entities, without additional operations.
 */
package com.branovik.bpmx.core.service;

import com.branovik.bpmx.core.persistence.entity.CommonScriptEntity;
import com.branovik.bpmx.core.persistence.manager.CommonScriptManager;

public interface CommonScriptService extends BpmxBaseService<CommonScriptManager, CommonScriptEntity> {
}
