/*
 * Pairs a task and its node id with a list of NodeDefVO node definitions.
 */
package com.branovik.bpmx.core.vo.task;

import com.branovik.bpmx.core.vo.node.def.NodeDefVO;

import java.util.List;

import lombok.Data;

@Data
public class TaskJumpVO {
    private String taskId;
    private String nodeId;
    private List<NodeDefVO> nodes;
}
