/*
 * Service for approval comments: recording the current user's opinion on a task, listing what a
 * given leader has handled, building per-node comments for a flow chart with an archive flag, and
 * editing or deleting a comment with a stated cause.
 */
package com.branovik.bpmx.core.service;

import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.enums.dict.CommentStatusEnum;
import com.branovik.bpmx.core.persistence.entity.BpmxCommentEntity;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxCommentManager;
import com.branovik.bpmx.core.vo.BpmxCommentVO;
import com.branovik.bpmx.core.vo.FlowChartCommentVO;

import java.util.List;

public interface BpmxCommentService extends BpmxBaseService<BpmxCommentManager, BpmxCommentEntity> {

    /** 算作已办的审批状态 */
    List<CommentStatusEnum> DONE_STATUS = List.of(CommentStatusEnum.AGREE, CommentStatusEnum.OPPOSE,
            CommentStatusEnum.ABANDON, CommentStatusEnum.REJECT, CommentStatusEnum.BACK_TO_START,
            CommentStatusEnum.JUMP, CommentStatusEnum.TURN, CommentStatusEnum.END);

    /**
     * 记下当前用户处理任务的意见(完成、驳回、转办...时调用)
     */
    BpmxCommentEntity addComment(BpmxTaskEntity task, CommentStatusEnum status, String message, String files);

    PageList<BpmxCommentVO> leaderDoneList(String leaderId, QueryFilter<BpmxCommentVO> queryFilter);

    List<FlowChartCommentVO> nodeComment(String instId, String defId, boolean archive);

    List<BpmxCommentEntity> getByRootInstId(String instId, boolean archive);

    CommonResult<String> updateComment(BpmxCommentEntity comment, String cause);

    CommonResult<String> deleteComment(String commentId, String cause);
}
