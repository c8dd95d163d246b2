/*
 * Wraps an XML model element that describes one member by its account, userId and userName
 * attributes. CalcsUser returns these elements as a collection from getMembersCollection.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.userassign;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class CusersMembers extends BpmxElement {

    public CusersMembers(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getAccount() {
        return attr("account");
    }

    public String getUserId() {
        return attr("userId");
    }

    public String getUserName() {
        return attr("userName");
    }
}
