/*
 * Carries diagram data for one definition and instance; Lombok generates accessors, and
 * nodeRecords maps each string key to a list of loose record maps.
 */
package com.branovik.bpmx.rt.core.vo;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 流程图数据：bpmn xml，已完成、进行中的节点，已走过的连线，以及节点的审批记录
 */
@Data
public class FlowImageVO {
    private String defId;
    private String instId;
    private String bpmnXml;
    private List<String> completedNodes;
    private List<String> activeNodes;
    private List<String> passedFlows;
    private Map<String, List<Map<String, Object>>> nodeRecords;
}
