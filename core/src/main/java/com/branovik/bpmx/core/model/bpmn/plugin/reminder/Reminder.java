/*
 * Reads one reminder: its name, the node id and node event it is tied to as raw strings, and its
 * message child, which is the first child of exactly PlainMsgElement, or null.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.reminder;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;
import com.branovik.bpmx.core.model.bpmn.common.PlainMsgElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class Reminder extends BpmxElement {

    public Reminder(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getName() {
        return attr("name");
    }

    public String getRelNodeId() {
        return attr("relNodeId");
    }

    public String getRelNodeEvent() {
        return attr("relNodeEvent");
    }

    public PlainMsgElement getPlainMsgElement() {
        return child(PlainMsgElement.class);
    }
}
