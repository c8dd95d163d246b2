/*
 * Serves the REST endpoints for the approval comments of process instances, and hands queries,
 * edits and deletes to the inherited bpmxBaseService. instanceComments loads every comment under a
 * root instance. filterComments then removes, in place, the comments a non-admin user may not see,
 * using the checkLimit or startLimit setting of the process definition. hasViewRight and isBack
 * decide for each comment. The other endpoints pass their parameters straight through, except that
 * updateComment first loads the comment and overwrites its message and files.
 */
package com.branovik.bpmx.rt.controller;

import cn.hutool.core.util.ObjUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.auth.model.userdetails.AuthUserDetails;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.controller.BpmxController;
import com.branovik.bpmx.core.enums.dict.CommentStatusEnum;
import com.branovik.bpmx.core.mapstruct.BpmxCommentEntityConvert;
import com.branovik.bpmx.core.model.bpmn.flow.ProcessProperty;
import com.branovik.bpmx.core.persistence.entity.BpmxCommentEntity;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.service.BpmxCommentService;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.core.util.BpmnModelInstanceUtil;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.vo.BpmxCommentVO;
import com.branovik.bpmx.core.vo.FlowChartCommentVO;
import com.branovik.bpmx.rt.core.service.BpmxRuntimeService;
import com.branovik.bpmx.rt.vo.ModifyCommentVO;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 流程审批历史记录控制器
 */
@Tag(name = "审批历史控制器")
@RestController
@RequestMapping("/rt-comment/v1/")
public class CommentController extends BpmxController<BpmxCommentService, BpmxCommentEntity> {
    @Resource
    BpmxRuntimeService bpmxRuntimeService;
    /**
     * Used only by instanceComments to turn the filtered entities into VOs.
     */
    @Resource
    BpmxCommentEntityConvert bpmxCommentEntityConvert;
    /**
     * Used by filterComments to find who started the instance.
     */
    @Resource
    ProcinstService procinstService;


    @Operation(summary = "领导已办，专查代理领导审批的已办", description = "领导已办，专查代理领导审批的已办")
    @PostMapping("/leaderDoneList")
    public PageList<BpmxCommentVO> leaderDoneList(@RequestParam(value = "leaderId",required = false) String leaderId,
                                                  @RequestBody QueryFilter<BpmxCommentVO> queryFilter){
        // leaderId is optional and reaches the service as null when it is absent.
        return bpmxBaseService.leaderDoneList(leaderId, queryFilter);
    }

    @Operation(summary = "获取流程实例中指定节点的审批意见 会签节点记录会进行分组", description = "获取流程实例中指定节点的审批意见 会签节点记录会进行分组")
    @GetMapping("/nodeComment")
    @Parameters({
            @Parameter(name = "instId", description = "流程实例id", required = true, in = ParameterIn.QUERY),
            @Parameter(name = "defId", description = "流程定义id", required = true, in = ParameterIn.QUERY),
            @Parameter(name = "archive", description = "是否归档", required = false, in = ParameterIn.QUERY)
    })
    public List<FlowChartCommentVO> nodeComment(@RequestParam(value = "instId",required = false) Optional<String> instId,
                                                @RequestParam(value = "defId" ,required = false)Optional<String> defId,
                                                @RequestParam(value = "archive" ,required = false)Optional<Boolean> archive)throws Exception {
        // Absent query parameters become empty strings and archive becomes false before the
        // service is called.
        return  bpmxBaseService.nodeComment(instId.orElse(""), defId.orElse(""), archive.orElse(false));

    }


    @Operation(summary = "获取流程实例id查询审批记录", description = "获取流程实例id查询审批记录")
    @GetMapping("/instanceComments")
    @Parameters({
            @Parameter(name = "instId", description = "流程实例id", required = true, in = ParameterIn.QUERY),
            @Parameter(name = "archive", description = "是否归档", required = false, in = ParameterIn.QUERY)
    })
    public List<BpmxCommentVO> instanceComments(@RequestParam String  instId,
                                                @RequestParam(required = false) Optional<Boolean> archive
    )
        throws Exception  {
           // The list is filtered in place before conversion, so the returned VOs hold only the
           // comments the caller may see.
           List<BpmxCommentEntity> comments = bpmxBaseService.getByRootInstId(instId, archive.orElse(false));
           filterComments(comments);
            return bpmxCommentEntityConvert.dtoList2voList(comments);
    }

    /**
     * 过滤审批意见 不该看的不能看
     */
    private void filterComments(List<BpmxCommentEntity> comments) {
        AuthUserDetails currUser = ContextUtil.getCurrUser();
         // Admins and empty lists skip all filtering, and the empty check also guards the
         // comments.get(0) calls below.
         if(ObjUtil.isEmpty(comments) || currUser.isAdmin()){
             return ;
         }
         // Only the first comment's procDefId is read, and its settings govern the whole list.
         ProcessProperty property = BpmnModelInstanceUtil.getProcessProperty(comments.get(0).getProcDefId());
        // && binds tighter than ||, so filtering stops when the property is missing or when both
        // limits are empty.
        if (property == null || StrUtil.isEmpty(property.getCheckLimit()) && StrUtil.isEmpty(property.getStartLimit())) {
            // 如果没有配置 则不过滤
            return ;
        }
        //至少一条数据
         ProcinstEntity inst = procinstService.getAndValidateExist(comments.get(0).getProcInstId());
         // The instance starter is judged by startLimit and everyone else by checkLimit. If the
         // chosen setting is empty, nothing is filtered even when the other setting is filled.
         boolean isStarter = inst.getStartUserId().equals(currUser.getId());
         String rightConfig = property.getCheckLimit();
         if(isStarter){
             rightConfig = property.getStartLimit();
         }
         // 没有配置则无限制
         if( StrUtil.isEmptyIfStr(rightConfig) ){
             return;
         }
        // The setting is split on commas without trimming, so "self,back" gives ["self","back"],
        // while "self, back" gives " back", which matches no token.
        List<String> rightList = List.of(rightConfig.split(","));
        Iterator<BpmxCommentEntity> iterator = comments.iterator();
        while(iterator.hasNext()){
             BpmxCommentEntity comment = iterator.next();
            if (hasViewRight(rightList, comment ,currUser.getId() ))continue;
            // Removing through the iterator keeps the loop valid while the list shrinks, and the
            // caller's list is changed directly.
            iterator.remove();
        }
    }

    /**
     * 是否有查看权限
     */
    private boolean hasViewRight(List<String> rightList,BpmxCommentEntity comment, String userId){
        // Any one matching token grants access. With ["self","back"], a comment audited by someone
        // else survives only if its status is a reject or a back-to-start.
        if(rightList.contains("all")){
            return true;
        }
        if(rightList.contains("self") && userId.equals(comment.getAuditor())){
            return true;
        }
        if (rightList.contains("back") && isBack(comment.getStatus())) {
            return true;
        }
        return false;
    }

    /**
     * 是否是退回状态
     */
    private boolean isBack(String status){
       // Only REJECT and BACK_TO_START count as a return. Each status is compared by its enum key.
       return  status.equals(CommentStatusEnum.REJECT.getKey()) ||
                status.equals(CommentStatusEnum.BACK_TO_START.getKey());
    }

    @PostMapping(value = "/updateComment")
    @Operation(summary = "修改审批记录", description = "修改审批记录")
    public CommonResult<String> updateComment(@RequestBody ModifyCommentVO vo) throws Exception {
           BpmxCommentEntity bpmxComment = bpmxBaseService.get(vo.getCommentId());
        // A missing comment fails here with the formatted message, before any field is changed.
        Assert.notNull(
                bpmxComment,
                String.format("根据审批意见id[%s]未找到审批意见", vo.getCommentId()));
        // The new message and files replace the old ones completely. The cause is passed
        // separately to the service, not stored on the entity by this code.
        bpmxComment.setMessage(vo.getNewCommen());
        bpmxComment.setFiles(vo.getNewFile());
        return bpmxBaseService.updateComment(bpmxComment, vo.getCause());
    }

    @DeleteMapping(value = "/deleteComment")
    @Operation(summary = "删除审批记录", description = "删除审批记录")
    public CommonResult<String> deleteComment(@RequestBody ModifyCommentVO vo)throws Exception {
       // Only commentId and cause are read from the request body for a delete.
       return bpmxBaseService.deleteComment( vo.getCommentId(), vo.getCause());
    }

}
