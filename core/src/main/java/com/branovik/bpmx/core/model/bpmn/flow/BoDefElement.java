/*
 * Reads a business object definition reference: its name, its key and a required flag.
 */
package com.branovik.bpmx.core.model.bpmn.flow;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class BoDefElement extends BpmxElement {

    public BoDefElement(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getName() {
        return attr("name");
    }

    public String getKey() {
        return attr("key");
    }

    /**
     * Never null despite the boxed type: only "true" in any letter case gives true, and a missing
     * value gives false.
     */
    public Boolean getRequired() {
        return boolAttr("required");
    }
}
