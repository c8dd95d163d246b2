/*
 * Reads one variable definition: its name, key, type and default value as raw strings, a required
 * flag and an optional description child.
 */
package com.branovik.bpmx.core.model.bpmn.flow;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;
import com.branovik.bpmx.core.model.bpmn.common.DescriptionElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class VariableDef extends BpmxElement {

    public VariableDef(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getName() {
        return attr("name");
    }

    public String getKey() {
        return attr("key");
    }

    public String getType() {
        return attr("type");
    }

    /**
     * The default value is returned as text; it is not converted to the declared type here.
     */
    public String getDefaultVal() {
        return attr("defaultVal");
    }

    /**
     * False for any value other than "true" ignoring case, including a missing attribute.
     */
    public boolean isIsRequired() {
        return boolAttr("isRequired");
    }

    public DescriptionElement getDescriptionElement() {
        return child(DescriptionElement.class);
    }
}
