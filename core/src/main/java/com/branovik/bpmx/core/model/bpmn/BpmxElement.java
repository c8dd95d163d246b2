package com.branovik.bpmx.core.model.bpmn;

import java.util.ArrayList;
import java.util.List;

import org.camunda.bpm.model.xml.impl.instance.ModelElementInstanceImpl;
import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;
import org.camunda.bpm.model.xml.impl.util.ModelUtil;
import org.camunda.bpm.model.xml.instance.DomElement;
import org.camunda.bpm.model.xml.instance.ModelElementInstance;

/**
 * Base of the bpmx extension elements: attribute values and child elements read from the DOM.
 */
public class BpmxElement extends ModelElementInstanceImpl {

    public BpmxElement(ModelTypeInstanceContext context) {
        super(context);
    }

    protected String attr(String name) {
        return getAttributeValue(name);
    }

    protected boolean boolAttr(String name) {
        return Boolean.parseBoolean(getAttributeValue(name));
    }

    protected Integer intAttr(String name) {
        String value = getAttributeValue(name);
        return value == null || value.isBlank() ? null : Integer.valueOf(value.trim());
    }

    protected <E extends Enum<E>> E enumAttr(String name, Class<E> type) {
        String value = getAttributeValue(name);
        return value == null || value.isBlank() ? null : Enum.valueOf(type, value.trim());
    }

    /** The first child element of exactly this class, or null. */
    protected <T extends ModelElementInstance> T child(Class<T> type) {
        return children(type).stream().filter(e -> e.getClass() == type).findFirst().orElse(null);
    }

    /** Child elements of this class or a subclass, in document order. */
    protected <T extends ModelElementInstance> List<T> children(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (DomElement element : getDomElement().getChildElements()) {
            ModelElementInstance instance = ModelUtil.getModelElement(element, modelInstance);
            if (type.isInstance(instance)) {
                result.add(type.cast(instance));
            }
        }
        return result;
    }

    /** The first child of this class whose attribute "type" has the given value, or null. */
    protected <T extends BpmxElement> T typedChild(Class<T> type, String typeValue) {
        return children(type).stream().filter(e -> typeValue.equals(e.attr("type"))).findFirst().orElse(null);
    }
}
