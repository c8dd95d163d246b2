/*
 * Declares the runtime operations on process instances and tasks. It covers starting an instance
 * or saving and deleting a draft, and building page data for the start, instance and task views.
 * It also covers ending, renewing and revoking instances, completing a task with an approval
 * action, and sending task messages. Most actions report rule failures through a CommonResult
 * message instead of throwing.
 */
package com.branovik.bpmx.rt.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.vo.task.TaskMessageVO;
import com.branovik.bpmx.rt.core.vo.FlowImageVO;
import com.branovik.bpmx.rt.core.vo.InstPageParamVO;
import com.branovik.bpmx.rt.core.vo.InstanceActionBaseVO;
import com.branovik.bpmx.rt.core.vo.ProcessPageDataVO;
import com.branovik.bpmx.rt.core.vo.StartPageParamVO;
import com.branovik.bpmx.rt.core.vo.StartProcessParamVO;
import com.branovik.bpmx.rt.core.vo.TaskActionBaseVO;
import com.branovik.bpmx.rt.core.vo.TaskCompleteResultVO;
import com.branovik.bpmx.rt.core.vo.TaskCompleteVO;
import com.branovik.bpmx.rt.core.vo.TaskPageDataVO;
import com.branovik.bpmx.rt.core.vo.TaskPageParamVO;

import org.camunda.bpm.engine.runtime.ProcessInstance;

public interface BpmxRuntimeService {

    ProcessInstance startProcessInstance(StartProcessParamVO param);

    String saveDraft(StartProcessParamVO param);

    CommonResult<String> deleteDraft(String instId);

    /**
     * When instId is given, archive must match the instance's archived state; defId is only used
     * when instId is blank.
     */
    FlowImageVO getInstanceFlowImageData(String instId, String defId, boolean archive);

    ProcessPageDataVO getStartData(StartPageParamVO vo);

    ProcessPageDataVO getInstData(InstPageParamVO vo);

    ProcessPageDataVO getGlobalData(StartPageParamVO vo);

    CommonResult<String> sponsorEndProcess(String instId);

    CommonResult<String> adminEndProcess(String instId, String reason);

    CommonResult<String> renewProcess(String instId, String reason);

    /**
     * The Boolean value is true only when the starter may revoke now, and the message names the
     * first check that failed.
     */
    CommonResult<Boolean> checkSponsorRevoke(String instId);

    CommonResult<Boolean> sponsorRevoke(InstanceActionBaseVO param);

    CommonResult<Boolean> checkAuditorRevoke(String doneTaskId);

    CommonResult<String> auditorRevoke(TaskActionBaseVO param);

    CommonResult<TaskCompleteResultVO> complete(TaskCompleteVO vo);

    String sendTaskMessage(TaskMessageVO vo);

    TaskPageDataVO getTaskData(TaskPageParamVO vo);

    CommonResult<String> auditorEndProcess(TaskActionBaseVO param);
}
