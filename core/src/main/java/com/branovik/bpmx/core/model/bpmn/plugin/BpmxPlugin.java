/*
 * Abstract base shared by the plugin elements, so that BpmxPlugins can collect all of them with
 * one subclass-aware lookup.
 */
package com.branovik.bpmx.core.model.bpmn.plugin;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public abstract class BpmxPlugin extends BpmxElement {

    public BpmxPlugin(ModelTypeInstanceContext context) {
        super(context);
    }
}
