/*
 * Lists business object definitions alongside a save mode string; getBoDefElements builds a fresh
 * list from the DOM on each call, empty when there are none.
 */
package com.branovik.bpmx.core.model.bpmn.flow;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class BoList extends BpmxElement {

    public BoList(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getSaveMode() {
        return attr("saveMode");
    }

    public Collection<BoDefElement> getBoDefElements() {
        return children(BoDefElement.class);
    }
}
