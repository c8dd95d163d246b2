/*
 * Reads one button element: its name and alias attributes as raw strings, and its reject settings
 * from the first child whose class is exactly RejectConfigElement, or null when there is none.
 */
package com.branovik.bpmx.core.model.bpmn.button;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;
import com.branovik.bpmx.core.model.bpmn.common.RejectConfigElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class BpmxButton extends BpmxElement {

    public BpmxButton(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getName() {
        return attr("name");
    }

    public String getAlias() {
        return attr("alias");
    }

    public RejectConfigElement getRejectConfigElement() {
        return child(RejectConfigElement.class);
    }
}
