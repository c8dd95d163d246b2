/*
 * Carries a BPMN flow node's id, name and element type name; the constructor copies these from a
 * Camunda model FlowNode, and the no-arg constructor leaves them null.
 */
package com.branovik.bpmx.core.vo.node.def;

import lombok.Data;
import lombok.NoArgsConstructor;

import org.camunda.bpm.model.bpmn.instance.FlowNode;

@Data
@NoArgsConstructor
public class NodeDefVO {
    private String nodeId;
    private String name;
    private String type;

    public NodeDefVO(FlowNode flowNode) {
        this.nodeId = flowNode.getId();
        this.name = flowNode.getName();
        this.type = flowNode.getElementType().getTypeName();
    }
}
