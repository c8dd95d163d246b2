/*
 * Reads per-node settings: the root process definition key and back mode as raw strings, plus one
 * flag.
 */
package com.branovik.bpmx.core.model.bpmn.flow;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class FlowNodeProperty extends BpmxElement {

    public FlowNodeProperty(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getRootProcDefKey() {
        return attr("rootProcDefKey");
    }

    public String getBackMode() {
        return attr("backMode");
    }

    /**
     * Parsed with Boolean.parseBoolean, so an absent attribute or any text other than "true" in
     * any case, such as "yes" or "1", yields false.
     */
    public boolean isAllowExecutorEmpty() {
        return boolAttr("allowExecutorEmpty");
    }
}
