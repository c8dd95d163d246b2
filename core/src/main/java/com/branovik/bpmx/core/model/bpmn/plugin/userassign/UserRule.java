/*
 * Wraps one rule element that holds a conditionMode attribute and single DescriptionElement,
 * ConditionElement and Calcs children. Each getter looks up its value through the inherited
 * helpers when it is called. UserAssignPlugin and UserCopyToPlugin both return collections of
 * these rules.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.userassign;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;
import com.branovik.bpmx.core.model.bpmn.common.ConditionElement;
import com.branovik.bpmx.core.model.bpmn.common.DescriptionElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class UserRule extends BpmxElement {

    public UserRule(ModelTypeInstanceContext context) {
        super(context);
    }

    /**
     * The mode comes back as the raw attribute string and is not parsed into an enum.
     */
    public String getConditionMode() {
        return attr("conditionMode");
    }

    public DescriptionElement getDescriptionElement() {
        return child(DescriptionElement.class);
    }

    public ConditionElement getConditionElement() {
        return child(ConditionElement.class);
    }

    public Calcs getCalcs() {
        return child(Calcs.class);
    }
}
