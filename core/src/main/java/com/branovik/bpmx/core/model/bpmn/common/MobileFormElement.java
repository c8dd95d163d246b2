/*
 * Has the same attributes as FormElement but its own class, so exact-class lookups tell the two
 * apart.
 */
package com.branovik.bpmx.core.model.bpmn.common;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class MobileFormElement extends FormElement {

    public MobileFormElement(ModelTypeInstanceContext context) {
        super(context);
    }
}
