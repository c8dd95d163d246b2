/*
 * Declares the three hand-over operations, one for each kind; all of them take the same
 * TaskTransParamVo and report the outcome as a CommonResult of String.
 */
package com.branovik.bpmx.rt.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.rt.core.vo.TaskTransParamVo;

/**
 * 流转、征询、加签：给每个接收人生成一条子待办(parentId 为原任务)，原任务等待直到子待办都处理完
 */
public interface TaskTransService {

    CommonResult<String> taskToTrans(TaskTransParamVo param);

    CommonResult<String> taskToInqu(TaskTransParamVo param);

    CommonResult<String> userTaskToSign(TaskTransParamVo param);
}
