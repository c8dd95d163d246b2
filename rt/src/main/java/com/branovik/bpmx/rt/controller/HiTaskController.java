/*
 * Lists and counts completed tasks, either for the current user or for a user id given in the
 * request. Both list endpoints limit status_ to the keys of BpmxCommentService.DONE_STATUS before
 * running the query. The current-user endpoints go through ArchiveServiceHelper with an archive
 * flag that defaults to false. The userId endpoints call the inherited service directly and never
 * pass an archive flag of true. One more endpoint transfers completed tasks as described by a
 * DivertTaskParamVo.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.enums.dict.CommentStatusEnum;
import com.branovik.bpmx.core.persistence.entity.HiTaskEntity;
import com.branovik.bpmx.core.service.BpmxCommentService;
import com.branovik.bpmx.core.service.HiTaskService;
import com.branovik.bpmx.core.util.ArchiveServiceHelper;
import com.branovik.bpmx.core.util.BpmCoreUtil;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.vo.DivertTaskParamVo;
import com.branovik.bpmx.core.vo.task.HiTaskVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <pre>
 * 描述：流程任务历史表 控制器定义
 * </pre>
 */
@Tag(name = "已办控制器")
@RestController
@RequestMapping("/hi-task/v1/")
public class HiTaskController extends BpmxController<HiTaskService, HiTaskEntity> {

    @Operation(summary = "当前用户已办列表", description = "当前用户已办列表")
    @PostMapping(value = "/doneList")
    @Parameter(name = "archive", description = "是否归档", required = false, in = ParameterIn.QUERY)
    public PageList<HiTaskVO> doneList(@RequestBody QueryFilter<HiTaskVO> queryFilter, @RequestParam(value = "archive", required = false) Optional<Boolean> archive) throws Exception {
        // The enum keys are turned into strings because the IN filter compares them with the
        // stored status_ values.
        List<String> doneStatus = new ArrayList<>();
        for (CommentStatusEnum statusEnum : BpmxCommentService.DONE_STATUS) {
            doneStatus.add(statusEnum.getKey());
        }
        // This is added to the filter the client sent, so the client's own conditions still apply
        // alongside the status limit.
        queryFilter.addFilter("status_", doneStatus, QueryOP.IN);
        // If archive is absent it counts as false, so the query runs against live data.
        PageList<HiTaskVO> doneList = ArchiveServiceHelper.findHiTaskByQueryFilter(queryFilter, archive.orElse(false));
        // Current-node details are filled in only for live results; archived rows are returned as
        // they were found.
        if (!archive.orElse(false)) {
            BpmCoreUtil.fillCurrentNodeInfo(doneList);
        }

        return doneList;

    }


    @Operation(summary = "当前用户已办分组统计", description = "当前用户已办分组统计")
    @GetMapping(value = "/countDoneByType")
    @Parameter(name = "archive", description = "是否归档", required = false, in = ParameterIn.QUERY)
    public List<Map<String, Object>> countDoneByType(@RequestParam(value = "archive", required = false) Optional<Boolean> archive) throws Exception {
        // The count is for the user in the request context; archive defaults to false as in
        // doneList.
        return ArchiveServiceHelper.countDoneByType(archive.orElse(false), ContextUtil.getCurrentUserId());
    }



    @Operation(summary = "根据用户id查询已办列表", description = "根据用户id查询已办列表")
    @PostMapping(value = "/getDoneListByUserId")
    @Parameter(name = "userId", description = "用户id", required = true, in = ParameterIn.QUERY)
    public PageList<HiTaskVO> getDoneListByUserId(@RequestBody QueryFilter<HiTaskVO> queryFilter, @RequestParam(value = "userId", required = false) String userId) throws Exception {
        // The same done-status list as in doneList, built again for this query.
        List<String> doneStatus = new ArrayList<>();
        for (CommentStatusEnum statusEnum : BpmxCommentService.DONE_STATUS) {
            doneStatus.add(statusEnum.getKey());
        }
        queryFilter.addFilter("status_", doneStatus, QueryOP.IN);
        // userId goes in as a named query parameter, not as a column filter, and is passed on as
        // received.
        queryFilter.addParams("userId", userId);
        return bpmxBaseService.doneList(queryFilter);
    }

    @Operation(summary = "根据用户id获取已办分组统计", description = "根据用户id获取已办分组统计")
    @GetMapping(value = "/countDoneByTypeAndUserId")
    @Parameter(name = "userId", description = "用户id", required = true, in = ParameterIn.QUERY)
    public List<Map<String, Object>> countDoneByTypeAndUserId(@RequestParam(value = "userId",required = true) String userId) throws Exception {
        // The archive flag is fixed at false here, so this count never reads archived data.
        return bpmxBaseService.countDoneByType(false,userId);
    }


    @PostMapping(value = "divertDoneTask")
    @Operation(summary = "转移已办任务", description = "转移已办任务")
    public CommonResult<String> divertDoneTask(@RequestBody  DivertTaskParamVo param) throws Exception {
        // The service's result is returned unchanged.
        return bpmxBaseService.divertDoneTask(param);
    }

}
