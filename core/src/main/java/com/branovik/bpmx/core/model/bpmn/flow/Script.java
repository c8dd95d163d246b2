/*
 * Reads a script's type string and its body holder, which is the first child of exactly
 * ContentElement, or null when the script has no content child.
 */
package com.branovik.bpmx.core.model.bpmn.flow;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;
import com.branovik.bpmx.core.model.bpmn.common.ContentElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class Script extends BpmxElement {

    public Script(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getScriptType() {
        return attr("scriptType");
    }

    public ContentElement getContentElement() {
        return child(ContentElement.class);
    }
}
