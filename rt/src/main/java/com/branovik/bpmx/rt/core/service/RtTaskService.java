package com.branovik.bpmx.rt.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.service.BpmxTaskService;
import com.branovik.bpmx.core.vo.DivertTaskParamVo;
import com.branovik.bpmx.core.vo.task.TaskJumpVO;
import com.branovik.bpmx.core.vo.task.TaskToRejectVo;
import com.branovik.bpmx.core.vo.task.TaskVO;
import com.branovik.bpmx.rt.core.vo.SetTaskExecutorVO;
import com.branovik.bpmx.rt.core.vo.TaskActionBaseVO;
import com.branovik.bpmx.rt.core.vo.TaskUrgentVO;

import java.util.List;
import java.util.Map;

public interface RtTaskService extends BpmxTaskService {

    /** 管理员看全部待办，其他用户只看自己的待办 */
    PageList<TaskVO> listByAuthCheck(QueryFilter<TaskVO> queryFilter);

    /** 领导(leaderId，为空时为所有委托给我的人)委托给当前用户的待办 */
    PageList<TaskVO> pageListBySecretary(QueryFilter<TaskVO> queryFilter, String leaderId);

    TaskToRejectVo toReject(String taskId, String backModel);

    /** 候选人任务：未锁定时锁定给当前用户，已被自己锁定时解锁 */
    CommonResult<String> lockUnlockTask(String taskId, String leaderId);

    TaskJumpVO getAfterJumpNodes(TaskActionBaseVO param);

    List<TaskVO> getTasksWithExecutorByInstId(String instId);

    CommonResult<String> sendUrgent(TaskUrgentVO vo);

    /**
     * Reassigns the executors of a task as described in vo, with the outcome reported through the
     * CommonResult message.
     */
    CommonResult<String> setTaskExecutors(SetTaskExecutorVO vo);

    /** team 形如 {key:'user',val:'1'}，key 为 user 或 group */
    PageList<TaskVO> getTeamTodoList(String team, QueryFilter<TaskVO> queryFilter);

    List<Map<String, Object>> countTeamTodoByType(String team);

    /**
     * Diverts a task according to param; any failure comes back as a CommonResult message.
     */
    CommonResult<String> divertBpmTask(DivertTaskParamVo param);

    void updateTaskIsTop(String taskId, Integer isTop);
}
