/*
 * Manages circulated copies ("传阅") of process work. It lists and counts what the current user sent
 * or received, creates copies, and handles replies, read marks and revocation through the
 * inherited CopytoTaskService. The sent-side and received-side queries share one private helper
 * each, which adds the current user's conditions under the "userGroup" filter group. copyto
 * resolves the target users, then copies from open tasks, finished tasks or process instances, in
 * that order of preference.
 */
package com.branovik.bpmx.rt.controller;

import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.FieldRelation;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.enums.dict.CopytoTaskStatusEnum;
import com.branovik.bpmx.core.enums.dict.CopytoTaskTypeEnum;
import com.branovik.bpmx.core.enums.dict.ExtractTypeEnum;
import com.branovik.bpmx.core.model.identity.BpmxIdentity;
import com.branovik.bpmx.core.model.identity.BpmxIdentityHandler;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.persistence.entity.HiTaskEntity;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.service.BpmxTaskService;
import com.branovik.bpmx.core.service.HiTaskService;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.rt.core.mapstruct.CopytoTaskEntityConvert;
import com.branovik.bpmx.rt.core.persistence.entity.CopytoTaskEntity;
import com.branovik.bpmx.rt.core.service.CopytoTaskService;
import com.branovik.bpmx.rt.core.vo.CopytoParamVO;
import com.branovik.bpmx.rt.core.vo.CopytoTaskVO;
import com.branovik.bpmx.rt.core.vo.TaskActionBaseVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;
import jakarta.validation.Valid;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

 /**
  * <p>
  * 流程抄送功能控制器
  * </p>
  */
 @Tag(name = "流程抄送")
 @RestController
 @RequestMapping("/copyto-task/v1/")
 public class CopytoTaskController extends BpmxController<CopytoTaskService, CopytoTaskEntity> {

     @Resource
     CopytoTaskEntityConvert copytoTaskEntityConvert;
     /**
      * Used by copyto to load open tasks.
      */
     @Resource
     BpmxTaskService bpmxTaskService;
     /**
      * Used by copyto to load finished tasks.
      */
     @Resource
     HiTaskService hiTaskService;
     @Resource
     ProcinstService procinstService;
     /**
      * Used by copyto to turn the comma-separated user ids into identities.
      */
     @Resource
     BpmxIdentityHandler bpmxIdentityHandler;

     @Operation(summary = "我传阅的列表", description = "我传阅的列表")
     @PostMapping(value = "/sendCopytoList")
     public PageList<CopytoTaskVO> sendCopytoList(@RequestBody QueryFilter<CopytoTaskEntity> queryFilter) throws Exception {
         handleSendFilter(queryFilter);
         // The caller's filter is narrowed to the current user's sent items first, and each result
         // row is then converted to a VO.
         return  bpmxBaseService.queryByBpmxQueryCriteria(queryFilter).transRowsType(copytoTaskEntityConvert::dto2vo);
     }

     @Operation(summary = "我传阅的分组统计", description = "我传阅的分组统计")
     @GetMapping(value = "/sendCopytoCountByType")
     public List<Map<String, Object>> sendCopytoCountByType()throws Exception {
         QueryFilter<CopytoTaskEntity> queryFilter = QueryFilter.build();
         handleSendFilter(queryFilter);
         // Starts from an empty filter, so the counts cover all of the current user's sent copies.
         return bpmxBaseService.countByType(queryFilter);
     }
     private void handleSendFilter(QueryFilter<CopytoTaskEntity> queryFilter){
         // Both conditions are ANDed in the "userGroup" group: the entry is of the COPY_TO type
         // and its owner is the current user.
         queryFilter.addFilter("type_", CopytoTaskTypeEnum.COPY_TO.getType(), QueryOP.EQUAL, FieldRelation.AND, "userGroup");
         queryFilter.addFilter("owner_id_", ContextUtil.getCurrentUserId(), QueryOP.EQUAL, FieldRelation.AND, "userGroup");
     }

     @Operation(summary = "我收到的传阅列表", description = "我收到的传阅列表")
     @PostMapping(value = "/receiveCopytoList")
     public PageList<CopytoTaskVO> receiveCopytoList(@RequestBody QueryFilter<CopytoTaskEntity> queryFilter) throws Exception {
         handleReceiveFilter(queryFilter);
         // Same as sendCopytoList, except that the rows are restricted to copies where the current
         // user is the assignee.
         return  bpmxBaseService.queryByBpmxQueryCriteria(queryFilter).transRowsType(copytoTaskEntityConvert::dto2vo);
     }

     @Operation(summary = "我收到的传阅分组统计", description = "我收到的传阅分组统计")
     @GetMapping(value = "/receiveCopytoCountByType")
     public List<Map<String, Object>> receiveCopytoCountByType()throws Exception {
         QueryFilter<CopytoTaskEntity> queryFilter = QueryFilter.build();
         handleReceiveFilter(queryFilter);
         // Counts only the received copies that the sender has not revoked.
         return bpmxBaseService.countByType(queryFilter);
     }

     @PostMapping(value = "/copyto")
     @Operation(summary = "任务传阅", description = "任务传阅")
     public CommonResult<String> copyto(@RequestBody @Valid CopytoParamVO param)throws Exception {
         // userId is a comma-separated list. For example, "u1,u2" is resolved to at most two
         // identities.
         List<BpmxIdentity> users = bpmxIdentityHandler
                 .getIdentitysByUserIds(ExtractTypeEnum.EXACT_EXACT_USER,List.of(param.getUserId().split(",")));
         if(ObjUtil.isEmpty(users)){
             return  CommonResult.error( "传阅用户不能为空");
         }
         // The request is rejected if any resolved user is the caller, and this is checked before
         // any copy is made.
         if(users.stream().filter(u->u.getId().equals(ContextUtil.getCurrentUserId())).findAny().isPresent()){
             return  CommonResult.error( "不能传阅给自己");
         }
         // Only one source is used. A non-blank taskId wins, a non-blank doneId is next, and
         // instId is used only when neither is given.
         if(StrUtil.isNotBlank(param.getTaskId())){
             for (String taskId : param.getTaskId().split(",")) {
                 BpmxTaskEntity task = bpmxTaskService.getAndValidateExist(taskId);
                 // Each task is copied to the same user list. For example, taskId "t1,t2" makes
                 // two copyTo calls, each using that task's own node id and name.
                 bpmxBaseService.copyTo(task, task.getNodeId(), task.getName(), param.getOpinion(), param.getFiles(), users);
             }
         }
         else if(StrUtil.isNotBlank(param.getDoneId())){
             for (String doneId : param.getDoneId().split(",")) {
                 HiTaskEntity hiTask = hiTaskService.get(doneId);
                 if (hiTask == null) {
                     // A missing finished task ends the request here. Copies for the ids before it
                     // in the list have already been passed to copyTo.
                     return CommonResult.error("已办任务不存在：" + doneId);
                 }
                 bpmxBaseService.copyTo(hiTask, hiTask.getNodeId(), hiTask.getName(), param.getOpinion(), param.getFiles(), users);
             }
         }else{
             for (String instId : param.getInstId().split(",")) {
                 ProcinstEntity instance = procinstService.getAndValidateExist(instId);
                 // A copy from an instance has no node, so empty strings are passed as the node id
                 // and name.
                 bpmxBaseService.copyTo(instance, "" , "", param.getOpinion(), param.getFiles(), users);
             }
         }

         return CommonResult.ok();
     }

     @PostMapping(value = "/reply")
     @Operation(summary = "传阅回复", description = "传阅回复")
     public CommonResult<String> reply(@RequestBody TaskActionBaseVO param)throws Exception {
         // The reply is handled entirely by the service.
         return   bpmxBaseService.reply(param);
     }

     private void  handleReceiveFilter(QueryFilter<CopytoTaskEntity> queryFilter){
         // Received items are those assigned to the current user, excluding any in the RECOVER
         // status.
         queryFilter.addFilter("assignee_id_", ContextUtil.getCurrentUserId(), QueryOP.EQUAL, FieldRelation.AND, "userGroup");
         queryFilter.addFilter("status_", CopytoTaskStatusEnum.RECOVER.getKey(), QueryOP.NOT_EQUAL, FieldRelation.AND, "userGroup");
     }

     @PostMapping(value = "/read")
     @Operation(summary = "传阅任务转已阅", description = "传阅任务转已阅")
     public CommonResult<String> read(@RequestBody  List<String> taskIds)throws Exception {
         // Marks the listed copies as read. The service decides what happens to unknown ids.
         return bpmxBaseService.read(taskIds);
     }

     @PostMapping(value = "/revoke")
     @Operation(summary = "传阅任务撤回", description = "传阅任务撤回")
     public CommonResult<String> revoke(@RequestBody  List<String> taskIds)throws Exception {
         // Revokes the listed copies. The RECOVER status excluded by handleReceiveFilter is what
         // hides them from the receivers' lists.
         return bpmxBaseService.revoke(taskIds);
     }
}
