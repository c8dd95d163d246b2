/*
 * Declares the persistence manager for circulation records; all behaviour is inherited from
 * BpmxAbstractManager.
 */
package com.branovik.bpmx.rt.core.persistence.manager;

import com.branovik.bpmx.core.persistence.manager.BpmxAbstractManager;
import com.branovik.bpmx.rt.core.persistence.entity.CopytoTaskEntity;

public class CopytoTaskManager extends BpmxAbstractManager<CopytoTaskEntity> {
}
