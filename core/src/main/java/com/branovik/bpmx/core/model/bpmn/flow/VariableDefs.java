/*
 * Returns every VariableDef child in document order as a new list, empty when none are declared.
 */
package com.branovik.bpmx.core.model.bpmn.flow;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class VariableDefs extends BpmxElement {

    public VariableDefs(ModelTypeInstanceContext context) {
        super(context);
    }

    public Collection<VariableDef> getVariableDef() {
        return children(VariableDef.class);
    }
}
