/*
 * Carries a request to change an existing approval comment: which comment, its new text and
 * attachment, and the reason for the change or deletion. With no @JsonProperty, JSON names follow
 * the accessors, so the new text travels as newCommen.
 */
package com.branovik.bpmx.rt.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * @Desc 修改审批意见用的的VO
 */
@Schema(name = "ModifyCommentVO", description = "修改审批意见的参数对象")
public class ModifyCommentVO implements Serializable {

    /**
     * Fixed serialVersionUID keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -4197012620093202773L;

    /**
     * 审批意见id
     */
    @Schema(description = "审批意见id")
    private String commentId;
    /**
     * 新意见
     */
    @Schema(description = "新意见")
    private String newCommen;
    /**
     * 新意见附件
     */
    @Schema(description = "新意见附件")
    private String newFile;
    /**
     * 修改/删除原因
     */
    @Schema(description = "修改/删除原因")
    private String cause;

    /**
     * All four values are plain strings with no validation; a null or empty commentId is passed on
     * unchanged.
     */
    public String getCommentId() {
        return commentId;
    }
    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }
    public String getNewCommen() {
        return newCommen;
    }
    public void setNewCommen(String newCommen) {
        this.newCommen = newCommen;
    }
    public String getNewFile() {
        return newFile;
    }
    public void setNewFile(String newFile) {
        this.newFile = newFile;
    }
    public String getCause() {
        return cause;
    }
    public void setCause(String cause) {
        this.cause = cause;
    }

}
