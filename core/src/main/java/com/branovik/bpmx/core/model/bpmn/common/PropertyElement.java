/*
 * Reads one property as an id, name and value triple of raw strings; ProcessProperty lists every
 * such child in document order, duplicates included.
 */
package com.branovik.bpmx.core.model.bpmn.common;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class PropertyElement extends BpmxElement {

    public PropertyElement(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getId() {
        return attr("id");
    }

    public String getName() {
        return attr("name");
    }

    public String getValue() {
        return attr("value");
    }
}
