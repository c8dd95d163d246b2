/*
 * Element type with no accessors of its own; Reminder returns it as the first child of exactly
 * this class.
 */
package com.branovik.bpmx.core.model.bpmn.common;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class PlainMsgElement extends BpmxElement {

    public PlainMsgElement(ModelTypeInstanceContext context) {
        super(context);
    }
}
