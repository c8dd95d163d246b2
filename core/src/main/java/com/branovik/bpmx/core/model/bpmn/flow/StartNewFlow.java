/*
 * Plugin whose data is its StartConfig children; as a BpmxPlugin it also appears in
 * BpmxPlugins.getBpmPlugins next to the other plugin types.
 */
package com.branovik.bpmx.core.model.bpmn.flow;

import com.branovik.bpmx.core.model.bpmn.plugin.BpmxPlugin;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class StartNewFlow extends BpmxPlugin {

    public StartNewFlow(ModelTypeInstanceContext context) {
        super(context);
    }

    public Collection<StartConfig> getStartConfig() {
        return children(StartConfig.class);
    }
}
