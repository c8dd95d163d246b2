/*
 * Service over property entities addressed by alias, offering a read of one alias's value and a
 * write under an alias.
 */
package com.branovik.bpmx.core.service;

import com.branovik.bpmx.core.persistence.entity.BpmxPropertiesEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxPropertiesManager;

public interface BpmxPropertiesService extends BpmxBaseService<BpmxPropertiesManager, BpmxPropertiesEntity> {

    String getValueByAlias(String alias);

    void saveOrUpdateProperty(String alias, String value);
}
