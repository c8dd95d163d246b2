/*
 * Returns every child that is any BpmxPlugin subclass, such as reminders or start-new-flow, mixed
 * together in document order.
 */
package com.branovik.bpmx.core.model.bpmn.plugin;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class BpmxPlugins extends BpmxElement {

    public BpmxPlugins(ModelTypeInstanceContext context) {
        super(context);
    }

    public Collection<BpmxPlugin> getBpmPlugins() {
        return children(BpmxPlugin.class);
    }
}
