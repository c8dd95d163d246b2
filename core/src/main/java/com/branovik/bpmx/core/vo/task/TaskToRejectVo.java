/*
 * Holds the task being rejected, its backModel setting and the list of NodeDefVO targets built
 * from flow nodes.
 */
package com.branovik.bpmx.core.vo.task;

import com.branovik.bpmx.core.vo.node.def.NodeDefVO;

import java.util.List;

import lombok.Data;

/**
 * 驳回页面参数：可驳回到的节点(backToStart 时只有第一个节点)
 */
@Data
public class TaskToRejectVo {
    private String taskId;
    private String backModel;
    private List<NodeDefVO> nodes;
}
