/*
 * Reads a REST call set on a flow node: the API alias string plus description and URL children,
 * each the first child of exactly its class, or null. GlobalRestFul extends it with call nodes.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.restful;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;
import com.branovik.bpmx.core.model.bpmn.common.DescriptionElement;
import com.branovik.bpmx.core.model.bpmn.common.UrlElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class FlowNodeRestFul extends BpmxElement {

    public FlowNodeRestFul(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getApiAlias() {
        return attr("apiAlias");
    }

    public DescriptionElement getDescElement() {
        return child(DescriptionElement.class);
    }

    public UrlElement getUrlElement() {
        return child(UrlElement.class);
    }
}
