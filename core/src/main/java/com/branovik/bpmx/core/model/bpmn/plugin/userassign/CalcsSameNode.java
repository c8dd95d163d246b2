/*
 * Wraps one element of a Camunda XML model instance and returns its nodeId attribute as a plain
 * string through the inherited attr helper.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.userassign;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class CalcsSameNode extends BaseIdentityElement {

    public CalcsSameNode(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getNodeId() {
        return attr("nodeId");
    }
}
