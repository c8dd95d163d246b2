/*
 * Element type with no accessors of its own; Script and CalcsHrScript reach it as the first child
 * of exactly this class.
 */
package com.branovik.bpmx.core.model.bpmn.common;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class ContentElement extends BpmxElement {

    public ContentElement(ModelTypeInstanceContext context) {
        super(context);
    }
}
