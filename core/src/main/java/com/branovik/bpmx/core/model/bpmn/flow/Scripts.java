/*
 * Collects Script children in document order into a new list on each call; an element with none
 * gives an empty list.
 */
package com.branovik.bpmx.core.model.bpmn.flow;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class Scripts extends BpmxElement {

    public Scripts(ModelTypeInstanceContext context) {
        super(context);
    }

    public Collection<Script> getScript() {
        return children(Script.class);
    }
}
