/*
 * Reads a form reference as raw attribute strings: its name, type, value, extra configuration and
 * help file. MobileFormElement extends it and inherits these getters unchanged.
 */
package com.branovik.bpmx.core.model.bpmn.common;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class FormElement extends BpmxElement {

    public FormElement(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getFormExtraConf() {
        return attr("formExtraConf");
    }

    public String getFormValue() {
        return attr("formValue");
    }

    public String getHelpFile() {
        return attr("helpFile");
    }

    public String getName() {
        return attr("name");
    }

    public String getType() {
        return attr("type");
    }
}
