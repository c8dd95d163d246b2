/*
 * Reads an executor variable definition as eight raw attribute strings. None of them is parsed,
 * trimmed or checked against the others.
 */
package com.branovik.bpmx.core.model.bpmn.common;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class ExecutorVarElement extends BpmxElement {

    public ExecutorVarElement(ModelTypeInstanceContext context) {
        super(context);
    }

    /**
     * Returned unparsed, so turning this text into an executor kind is left to the code that reads
     * it.
     */
    public String getExecutorType() {
        return attr("executorType");
    }

    public String getValue() {
        return attr("value");
    }

    public String getName() {
        return attr("name");
    }

    public String getSource() {
        return attr("source");
    }

    public String getUserValType() {
        return attr("userValType");
    }

    public String getValueText() {
        return attr("valueText");
    }

    public String getGroupValType() {
        return attr("groupValType");
    }

    public String getDimension() {
        return attr("dimension");
    }
}
