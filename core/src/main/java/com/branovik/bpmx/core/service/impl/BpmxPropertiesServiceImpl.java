/*
 * Looks up a property value by its alias and stores one by alias. saveOrUpdateProperty inserts a
 * row when no property has that alias, and otherwise overwrites only the value.
 */
package com.branovik.bpmx.core.service.impl;

import com.branovik.bpmx.core.persistence.entity.BpmxPropertiesEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxPropertiesManager;
import com.branovik.bpmx.core.service.BpmxPropertiesService;

import org.springframework.stereotype.Service;

@Service
public class BpmxPropertiesServiceImpl extends BpmxBaseServiceImpl<BpmxPropertiesManager, BpmxPropertiesEntity> implements BpmxPropertiesService {

    @Override
    public String getValueByAlias(String alias) {
        // Camunda's singleResult returns null when nothing matches and throws when more than one
        // row has the alias.
        BpmxPropertiesEntity p = createBpmxBaseQuery().eq("ALIAS_", alias).singleResult();
        return p == null ? null : p.getValue();
    }

    @Override
    public void saveOrUpdateProperty(String alias, String value) {
        BpmxPropertiesEntity p = createBpmxBaseQuery().eq("ALIAS_", alias).singleResult();
        if (p == null) {
            p = new BpmxPropertiesEntity();
            p.setAlias(alias);
            // A new property's name defaults to its alias.
            p.setName(alias);
            p.setValue(value);
            create(p);
        } else {
            // An existing row keeps its name; only the value changes.
            p.setValue(value);
            update(p);
        }
    }
}
