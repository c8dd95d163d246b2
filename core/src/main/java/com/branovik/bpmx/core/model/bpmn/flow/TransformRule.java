/*
 * Reads one transform rule: its name, the target node as a raw string, and its condition, which is
 * the first child of exactly ConditionElement, or null.
 */
package com.branovik.bpmx.core.model.bpmn.flow;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;
import com.branovik.bpmx.core.model.bpmn.common.ConditionElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class TransformRule extends BpmxElement {

    public TransformRule(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getName() {
        return attr("name");
    }

    public String getTargetNode() {
        return attr("targetNode");
    }

    public ConditionElement getConditionElement() {
        return child(ConditionElement.class);
    }
}
