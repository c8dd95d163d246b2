/*
 * Wraps an XML model element whose id and name attributes are returned as raw strings. CalcsUser
 * reaches it through getCusersDimension.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.userassign;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class CusersDimension extends BpmxElement {

    public CusersDimension(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getId() {
        return attr("id");
    }

    public String getName() {
        return attr("name");
    }
}
