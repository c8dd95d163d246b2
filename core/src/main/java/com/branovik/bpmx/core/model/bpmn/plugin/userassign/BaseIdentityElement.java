/*
 * Abstract base for identity sources such as groups and scripts, so that Calcs can gather them
 * with one lookup.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.userassign;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public abstract class BaseIdentityElement extends BpmxElement {

    public BaseIdentityElement(ModelTypeInstanceContext context) {
        super(context);
    }
}
