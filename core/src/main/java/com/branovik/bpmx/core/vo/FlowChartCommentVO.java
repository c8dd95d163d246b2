/*
 * Groups the approval comments shown on one flow-chart node; statusGroups is a LinkedHashMap, so
 * the groups come back in the order they were added.
 */
package com.branovik.bpmx.core.vo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 流程图上一个节点的审批意见; 会签节点另按审批状态分组
 */
@Data
public class FlowChartCommentVO {
    private String nodeId;
    private String nodeName;
    private boolean signNode;
    private List<BpmxCommentVO> comments = new ArrayList<>();
    private Map<String, List<BpmxCommentVO>> statusGroups = new LinkedHashMap<>();
}
