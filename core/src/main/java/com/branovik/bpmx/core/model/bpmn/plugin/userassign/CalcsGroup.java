/*
 * Identity entry that names a group by code and display name, both returned as raw attribute
 * strings without any lookup.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.userassign;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class CalcsGroup extends BaseIdentityElement {

    public CalcsGroup(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getGroupCode() {
        return attr("groupCode");
    }

    public String getGroupName() {
        return attr("groupName");
    }
}
