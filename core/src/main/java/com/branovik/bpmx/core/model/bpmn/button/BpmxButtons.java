/*
 * Groups buttons under a root process definition key string.
 */
package com.branovik.bpmx.core.model.bpmn.button;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class BpmxButtons extends BpmxElement {

    public BpmxButtons(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getRootProcDefKey() {
        return attr("rootProcDefKey");
    }

    /**
     * Builds a new list from the DOM on each call, in document order; it is empty when there are
     * no buttons.
     */
    public Collection<BpmxButton> getBpmButtons() {
        return children(BpmxButton.class);
    }
}
