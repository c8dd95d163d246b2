/*
 * Adds the task and its locked flag to the process page data; the generated equals and hashCode
 * also compare the parent's fields.
 */
package com.branovik.bpmx.rt.core.vo;

import com.branovik.bpmx.core.vo.task.TaskVO;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class TaskPageDataVO extends ProcessPageDataVO {
    private TaskVO task;
    private boolean locked;
}
