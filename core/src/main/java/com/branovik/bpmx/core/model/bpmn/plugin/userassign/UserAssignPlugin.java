/*
 * Plugin element whose only accessor returns its nested UserRule children as a collection, read on
 * each call. SignRule exposes two instances of it.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.userassign;

import com.branovik.bpmx.core.model.bpmn.plugin.BpmxPlugin;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class UserAssignPlugin extends BpmxPlugin {

    public UserAssignPlugin(ModelTypeInstanceContext context) {
        super(context);
    }

    public Collection<UserRule> getUserRules() {
        return children(UserRule.class);
    }
}
