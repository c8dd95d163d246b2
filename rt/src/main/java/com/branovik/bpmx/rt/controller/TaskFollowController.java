/*
 * Exposes two endpoints under /task-follow/v1/ that read and save the node ids tracked for one
 * process instance. Both are keyed by instId and delegate to the inherited bpmxBaseService, which
 * returns and stores the node list.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.rt.core.persistence.entity.TaskFollowEntity;
import com.branovik.bpmx.rt.core.service.TaskFollowService;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "流程跟踪设置表")
@RestController
@RequestMapping({"/task-follow/v1/"})
public class TaskFollowController extends BpmxController<TaskFollowService, TaskFollowEntity> {
    @GetMapping({"/getFollowNodes"})
    @Operation(summary = "获取设置的跟踪节点", description = "获取设置的跟踪节点")
    public List<String> getFollowNodes(@RequestParam String instId) throws Exception {
        // Returns the tracked node ids for instId as a plain list, with no CommonResult wrapper.
        return this.bpmxBaseService.getFollowNodes(instId);
    }

    @PostMapping({"/saveFollowNodes"})
    @Operation(summary = "保存跟踪设置", description = "保存跟踪设置")
    public CommonResult<String> saveFollowNodes(@RequestParam String instId, @RequestBody List<String> nodeIds) throws Exception {
        // instId comes from the query string and the node id list from the JSON body; both go to
        // the service together.
        return this.bpmxBaseService.saveFollowNodes(instId, nodeIds);
    }
}
