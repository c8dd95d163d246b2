/*
 * The list uses a subclass-aware lookup, so GlobalRestFul children also appear here, mixed with
 * plain FlowNodeRestFul ones in document order.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.restful;

import com.branovik.bpmx.core.model.bpmn.plugin.BpmxPlugin;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class FlowNodeRestFulsPlugin extends BpmxPlugin {

    public FlowNodeRestFulsPlugin(ModelTypeInstanceContext context) {
        super(context);
    }

    public Collection<FlowNodeRestFul> getRestFuls() {
        return children(FlowNodeRestFul.class);
    }
}
