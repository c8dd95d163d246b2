/*
 * Holds transform rules; getTransformRule returns every TransformRule child as a fresh list that
 * keeps their order in the XML.
 */
package com.branovik.bpmx.core.model.bpmn.flow;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class TransformRules extends BpmxElement {

    public TransformRules(ModelTypeInstanceContext context) {
        super(context);
    }

    public Collection<TransformRule> getTransformRule() {
        return children(TransformRule.class);
    }
}
