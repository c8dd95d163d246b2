/*
 * Lists GlobalRestFul children only; plain FlowNodeRestFul elements are skipped because they are
 * not instances of the subclass.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.restful;

import com.branovik.bpmx.core.model.bpmn.plugin.BpmxPlugin;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class GlobalRestFulsPlugin extends BpmxPlugin {

    public GlobalRestFulsPlugin(ModelTypeInstanceContext context) {
        super(context);
    }

    public Collection<GlobalRestFul> getGlobalRestFuls() {
        return children(GlobalRestFul.class);
    }
}
