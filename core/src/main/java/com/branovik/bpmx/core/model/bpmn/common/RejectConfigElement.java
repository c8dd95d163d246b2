/*
 * Reads reject settings as four raw strings: the reject mode and its default, and the reject
 * recall mode and its default. No value is checked against another.
 */
package com.branovik.bpmx.core.model.bpmn.common;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class RejectConfigElement extends BpmxElement {

    public RejectConfigElement(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getRejectMode() {
        return attr("rejectMode");
    }

    public String getDefaultRejectMode() {
        return attr("defaultRejectMode");
    }

    public String getRejectRecallMode() {
        return attr("rejectRecallMode");
    }

    public String getDefaultRejectRecallMode() {
        return attr("defaultRejectRecallMode");
    }
}
