/*
 * Adds the call nodes child to the inherited alias, description and URL; it is null when no child
 * of exactly CallNodesElement exists.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.restful;

import com.branovik.bpmx.core.model.bpmn.common.CallNodesElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class GlobalRestFul extends FlowNodeRestFul {

    public GlobalRestFul(ModelTypeInstanceContext context) {
        super(context);
    }

    public CallNodesElement getCallNodesElement() {
        return child(CallNodesElement.class);
    }
}
