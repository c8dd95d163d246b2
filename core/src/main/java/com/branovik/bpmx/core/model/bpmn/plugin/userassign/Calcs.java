/*
 * Returns group and script identity entries together in document order, since any
 * BaseIdentityElement subclass matches; the class of each entry tells which kind it is.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.userassign;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class Calcs extends BpmxElement {

    public Calcs(ModelTypeInstanceContext context) {
        super(context);
    }

    public Collection<BaseIdentityElement> getBaseIdentityElement() {
        return children(BaseIdentityElement.class);
    }
}
