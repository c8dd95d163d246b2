/*
 * Manager for BpmxPropertiesEntity; statement names take the stem "BpmxProperties".
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.BpmxPropertiesEntity;

public class BpmxPropertiesManager extends BpmxAbstractManager<BpmxPropertiesEntity> {
}
