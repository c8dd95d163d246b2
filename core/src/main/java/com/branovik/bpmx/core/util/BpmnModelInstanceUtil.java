/*
 * Static helpers over the camunda BPMN model API: loading a deployed model, finding elements by
 * id, reading bpmx extension elements, picking a start form per device, reading print settings,
 * and walking sequence flows. The repository is held in a static field that only the Spring-made
 * instance sets, so the methods that load a model by definition id work only after that bean is
 * constructed. The traversal helpers build on getOutgoing: getNextFlowNodes filters its targets by
 * type, and collectAfter follows them recursively.
 */
package com.branovik.bpmx.core.util;

import com.branovik.bpmx.core.enums.FormDeviceEnum;
import com.branovik.bpmx.core.model.bpmn.BpmxBpmn;
import com.branovik.bpmx.core.model.bpmn.common.FormElement;
import com.branovik.bpmx.core.model.bpmn.common.MobileFormElement;
import com.branovik.bpmx.core.model.bpmn.flow.FlowNodeProperty;
import com.branovik.bpmx.core.model.bpmn.flow.GlobalForm;
import com.branovik.bpmx.core.model.bpmn.flow.ProcessProperty;
import com.branovik.bpmx.core.model.bpmn.plugin.BpmxPlugins;
import com.branovik.bpmx.core.model.bpmn.printSetting.BpmxPrintSetting;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.camunda.bpm.model.bpmn.instance.BaseElement;
import org.camunda.bpm.model.bpmn.instance.EndEvent;
import org.camunda.bpm.model.bpmn.instance.ExtensionElements;
import org.camunda.bpm.model.bpmn.instance.FlowNode;
import org.camunda.bpm.model.bpmn.instance.Process;
import org.camunda.bpm.model.bpmn.instance.SequenceFlow;
import org.camunda.bpm.model.bpmn.instance.StartEvent;
import org.camunda.bpm.model.bpmn.instance.SubProcess;
import org.camunda.bpm.model.bpmn.instance.UserTask;
import org.camunda.bpm.model.xml.instance.ModelElementInstance;
import org.springframework.stereotype.Component;

/**
 * Reads the bpmx extension elements of deployed or parsed models. Loading this class registers the
 * extension types with the BPMN model API; as a bean it does so at server start.
 */
@Component
public class BpmnModelInstanceUtil {
    /**
     * Shared by all static methods. It stays null until the constructor runs.
     */
    private static RepositoryService repositoryService;

    static {
        // Runs once when the class loads, before any static method can be called.
        BpmxBpmn.init();
    }

    public BpmnModelInstanceUtil(RepositoryService repositoryService) {
        // Constructor injection writes the static field, and a later construction replaces it.
        BpmnModelInstanceUtil.repositoryService = repositoryService;
    }

    public static BpmnModelInstance getBpmnModelInstance(String procDefId) {
        return repositoryService.getBpmnModelInstance(procDefId);
    }

    public static ModelElementInstance getModelElementInstance(BpmnModelInstance model, String elementId) {
        return model.getModelElementById(elementId);
    }

    public static <T extends ModelElementInstance> List<T> getExtensionElements(BaseElement element, Class<T> type) {
        // A null element, or one with no extension block, gives a new empty list that callers can
        // iterate or change.
        ExtensionElements extensionElements = element == null ? null : element.getExtensionElements();
        if (extensionElements == null) {
            return new ArrayList<>();
        }
        return extensionElements.getElementsQuery().filterByType(type).list();
    }

    public static <T extends ModelElementInstance> T getExtensionElement(BaseElement element, Class<T> type) {
        List<T> list = getExtensionElements(element, type);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The first extension element of this type on the process or flow node with this id, or null. */
    public static <T extends ModelElementInstance> T getExtensionElement(BpmnModelInstance model, String elementId, Class<T> type) {
        // The element must be a BaseElement. An unknown id passes null along, which ends as a null
        // result.
        return getExtensionElement((BaseElement) model.getModelElementById(elementId), type);
    }

    public static BpmxPlugins getBpmxPlugins(ExtensionElements extensionElements) {
        // Unlike getExtensionElements, this requires a non-null extensionElements.
        List<BpmxPlugins> list = extensionElements.getElementsQuery().filterByType(BpmxPlugins.class).list();
        return list.isEmpty() ? null : list.get(0);
    }

    public static BpmxPlugins getBpmxPlugins(BpmnModelInstance model, String elementId) {
        return getExtensionElement(model, elementId, BpmxPlugins.class);
    }

    /** The process of a definition: the process element whose id is the definition key. */
    public static Process getProcess(String procDefId, String procDefKey) {
        // Returns null when no process element has that id.
        return getBpmnModelInstance(procDefId).getModelElementById(procDefKey);
    }

    public static ProcessProperty getProcessProperty(String procDefId) {
        // Fetches the definition only to read its key, then loads the model to find the process.
        return getExtensionElement(getProcess(procDefId, repositoryService.getProcessDefinition(procDefId).getKey()), ProcessProperty.class);
    }

    public static <T extends ModelElementInstance> T getProcessPropertyElement(ProcessProperty property, Class<T> type) {
        // Returns the first direct child of the type, or null.
        return property.getChildElementsByType(type).stream().findFirst().orElse(null);
    }

    public static String getFlowNodePropertyAttributeValue(FlowNodeProperty property, String attributeName) {
        return property.getAttributeValue(attributeName);
    }

    /** Sub-process contents included. */
    public static List<FlowNode> getFlowNodes(String procDefId) {
        // Copies into a new mutable list.
        return new ArrayList<>(getBpmnModelInstance(procDefId).getModelElementsByType(FlowNode.class));
    }

    /** The start form for the device: the start event's own form if it has one, else the process's global form. */
    public static FormElement getStartFormElement(String procDefId, String procDefKey, FormDeviceEnum device) {
        // MobileFormElement extends FormElement, so filtering by FormElement also yields mobile
        // forms. The exact class check below keeps only the device's own type. Only start events
        // that are direct children of the process are searched.
        Class<? extends FormElement> type = device == FormDeviceEnum.mobile ? MobileFormElement.class : FormElement.class;
        Process process = getProcess(procDefId, procDefKey);
        for (StartEvent startEvent : process.getChildElementsByType(StartEvent.class)) {
            for (FormElement form : getExtensionElements(startEvent, type)) {
                if (form.getClass() == type) {
                    return form;
                }
            }
        }
        GlobalForm globalForm = getExtensionElement(process, GlobalForm.class);
        // Reached when no start event has a form of the exact type; with no global form either,
        // the result is null.
        if (globalForm == null) {
            return null;
        }
        return device == FormDeviceEnum.mobile ? globalForm.getMobileFormElment() : globalForm.getFormElment();
    }

    public static List<BpmxPrintSetting> getGlobalPrintSetting(String procDefId, String procDefKey) {
        return getExtensionElements(getProcess(procDefId, procDefKey), BpmxPrintSetting.class);
    }

    public static List<BpmxPrintSetting> getNodePrintSetting(String procDefId, String procDefKey, String nodeId) {
        // The node is looked up in the whole model, and procDefKey plays no part. An unknown id
        // gives an empty list.
        return getExtensionElements((BaseElement) getBpmnModelInstance(procDefId).getModelElementById(nodeId), BpmxPrintSetting.class);
    }

    public static List<FlowNode> getNextFlowNodes(FlowNode flowNode, Class<? extends FlowNode> type) {
        List<FlowNode> result = new ArrayList<>();
        for (SequenceFlow flow : getOutgoing(flowNode)) {
            // Only flow targets of the given type are kept. For example, with type UserTask and a
            // gateway whose three flows lead to two user tasks and an end event, the two tasks are
            // returned.
            if (type.isInstance(flow.getTarget())) {
                result.add(flow.getTarget());
            }
        }
        return result;
    }

    /** The flows whose sourceRef is the node (a file need not list them as its outgoing children). */
    public static List<SequenceFlow> getOutgoing(FlowNode flowNode) {
        // Scans every sequence flow in the model on each call, so the cost grows with the model
        // size.
        return flowNode.getModelInstance().getModelElementsByType(SequenceFlow.class).stream()
                .filter(flow -> flow.getSource().getId().equals(flowNode.getId())).toList();
    }

    /** Adds every user task and end event reachable after the node, each once; embedded sub-processes are walked through. */
    public static void getAfterUserTasksAndEndEvents(FlowNode flowNode, List<FlowNode> results) {
        // A fresh visited set is made per call. Results are appended to the caller's list, which
        // is not cleared.
        collectAfter(flowNode, results, new HashSet<>());
    }

    private static void collectAfter(FlowNode flowNode, List<FlowNode> results, Set<String> visited) {
        List<FlowNode> targets = new ArrayList<>();
        // For a sub-process, its start events come first, followed by the flows leaving the
        // sub-process itself.
        if (flowNode instanceof SubProcess subProcess) {
            targets.addAll(subProcess.getChildElementsByType(StartEvent.class));
        }
        getOutgoing(flowNode).forEach(flow -> targets.add(flow.getTarget()));
        // An end event inside a sub-process continues with whatever follows that sub-process.
        if (flowNode instanceof EndEvent && flowNode.getParentElement() instanceof SubProcess parent) {
            targets.addAll(getOutgoing(parent).stream().map(SequenceFlow::getTarget).toList());
        }
        for (FlowNode target : targets) {
            // Tracking visited ids means each node is added and expanded once, and loops stop.
            // Recursion also continues past user tasks, so every reachable node is found, not just
            // the nearest. For example, start→A→gateway→B→end with the gateway looping back to A
            // gives A, B, end, with A not repeated.
            if (!visited.add(target.getId())) {
                continue;
            }
            if (target instanceof UserTask || target instanceof EndEvent) {
                results.add(target);
            }
            collectAfter(target, results, visited);
        }
    }
}
