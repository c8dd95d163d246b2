/*
 * Reads a condition node that can nest. Its string attributes come back as stored, without
 * parsing. getConditions returns only the direct child conditions, so a whole tree is walked by
 * recursing on each child in turn. The description, script and executor variable are each the
 * first direct child of exactly that class, or null when absent.
 */
package com.branovik.bpmx.core.model.bpmn.common;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;
import com.branovik.bpmx.core.model.bpmn.flow.Script;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class ConditionElement extends BpmxElement {

    public ConditionElement(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getJunction() {
        return attr("junction");
    }

    public String getRuleType() {
        return attr("ruleType");
    }

    public String getStyle() {
        return attr("style");
    }

    public String getIndexStr() {
        return attr("indexStr");
    }

    public String getExpression() {
        return attr("expression");
    }

    public String getDataType() {
        return attr("dataType");
    }

    /**
     * A new list on each call; a leaf condition gives an empty list, not null.
     */
    public Collection<ConditionElement> getConditions() {
        return children(ConditionElement.class);
    }

    public DescriptionElement getConDescElement() {
        return child(DescriptionElement.class);
    }

    public Script getScriptElement() {
        return child(Script.class);
    }

    public ExecutorVarElement getExecutorVarElement() {
        return child(ExecutorVarElement.class);
    }
}
