/*
 * Result of a completion: the action applied, whether the instance ended, and the next tasks as
 * TaskVO objects.
 */
package com.branovik.bpmx.rt.core.vo;

import com.branovik.bpmx.core.vo.task.TaskVO;

import java.util.List;

import lombok.Data;

@Data
public class TaskCompleteResultVO {
    private String taskId;
    private String instId;
    private String actionName;
    private boolean instEnd;
    private List<TaskVO> nextTasks;
}
