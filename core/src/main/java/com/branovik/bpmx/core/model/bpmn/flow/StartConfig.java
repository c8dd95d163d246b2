/*
 * Describes one start-new-flow entry: its name, a single root condition and the user rules as a
 * list. The root condition is the first child of exactly ConditionElement; nested conditions are
 * reached through it rather than here.
 */
package com.branovik.bpmx.core.model.bpmn.flow;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;
import com.branovik.bpmx.core.model.bpmn.common.ConditionElement;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.UserRule;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class StartConfig extends BpmxElement {

    public StartConfig(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getName() {
        return attr("name");
    }

    public ConditionElement getConditionElement() {
        return child(ConditionElement.class);
    }

    public Collection<UserRule> getUserRules() {
        return children(UserRule.class);
    }
}
