/*
 * Returns every InitItem child in document order as a new list on each call, empty when there are
 * none.
 */
package com.branovik.bpmx.core.model.bpmn.flow.initSetting;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class FormInitSetting extends BpmxElement {

    public FormInitSetting(ModelTypeInstanceContext context) {
        super(context);
    }

    public Collection<InitItem> getInitItem() {
        return children(InitItem.class);
    }
}
