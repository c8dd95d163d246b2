/*
 * Plugin element with the same shape as UserAssignPlugin. It exposes its nested UserRule children
 * as a collection, read on each call.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.userassign;

import com.branovik.bpmx.core.model.bpmn.plugin.BpmxPlugin;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class UserCopyToPlugin extends BpmxPlugin {

    public UserCopyToPlugin(ModelTypeInstanceContext context) {
        super(context);
    }

    public Collection<UserRule> getUserRules() {
        return children(UserRule.class);
    }
}
