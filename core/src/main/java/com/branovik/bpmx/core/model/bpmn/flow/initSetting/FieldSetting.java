/*
 * Reads one field's description attribute and its setting child, which is the first child of
 * exactly SettingElement, or null when there is none.
 */
package com.branovik.bpmx.core.model.bpmn.flow.initSetting;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;
import com.branovik.bpmx.core.model.bpmn.common.SettingElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class FieldSetting extends BpmxElement {

    public FieldSetting(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getDescription() {
        return attr("description");
    }

    public SettingElement getSettingElement() {
        return child(SettingElement.class);
    }
}
