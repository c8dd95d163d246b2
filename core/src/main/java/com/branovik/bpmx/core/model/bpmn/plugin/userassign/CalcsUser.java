/*
 * Wraps an XML model element that exposes the string attributes extract, logicCal and source along
 * with nested CusersMembers and CusersDimension children. Each getter reads its value through the
 * inherited attr, children or child helpers at the moment it is called.
 */
package com.branovik.bpmx.core.model.bpmn.plugin.userassign;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class CalcsUser extends BaseIdentityElement {

    public CalcsUser(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getExtract() {
        return attr("extract");
    }

    public String getLogicCal() {
        return attr("logicCal");
    }

    public String getSource() {
        return attr("source");
    }

    /**
     * Returns every CusersMembers child as a collection, while getCusersDimension asks for a
     * single CusersDimension child.
     */
    public Collection<CusersMembers> getMembersCollection() {
        return children(CusersMembers.class);
    }

    public CusersDimension getCusersDimension() {
        return child(CusersDimension.class);
    }
}
