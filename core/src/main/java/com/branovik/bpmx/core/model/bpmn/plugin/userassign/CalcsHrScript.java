/*
 * Identity entry backed by a script: a script id attribute plus content, parameter and description
 * children. Each child getter returns the first child of exactly that class, or null.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.userassign;

import com.branovik.bpmx.core.model.bpmn.common.ContentElement;
import com.branovik.bpmx.core.model.bpmn.common.DescriptionElement;
import com.branovik.bpmx.core.model.bpmn.common.ParamsElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class CalcsHrScript extends BaseIdentityElement {

    public CalcsHrScript(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getScriptId() {
        return attr("scriptId");
    }

    public ContentElement getContentElement() {
        return child(ContentElement.class);
    }

    public ParamsElement getParamsElement() {
        return child(ParamsElement.class);
    }

    /**
     * Returns the description element itself, not text, unlike FieldSetting.getDescription, which
     * returns an attribute string.
     */
    public DescriptionElement getDescription() {
        return child(DescriptionElement.class);
    }
}
