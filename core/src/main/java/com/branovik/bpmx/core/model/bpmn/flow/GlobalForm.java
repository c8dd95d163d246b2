/*
 * Holds the process-wide form choices. getFormElment returns the first child that is exactly
 * FormElement, so a MobileFormElement placed before it is skipped, and getMobileFormElment returns
 * the mobile one; either is null when missing.
 */
package com.branovik.bpmx.core.model.bpmn.flow;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;
import com.branovik.bpmx.core.model.bpmn.common.FormElement;
import com.branovik.bpmx.core.model.bpmn.common.MobileFormElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class GlobalForm extends BpmxElement {

    public GlobalForm(ModelTypeInstanceContext context) {
        super(context);
    }

    public FormElement getFormElment() {
        return child(FormElement.class);
    }

    public MobileFormElement getMobileFormElment() {
        return child(MobileFormElement.class);
    }
}
