/*
 * Carries one process message template between the JSON API and the service layer. Jackson reads
 * and writes each property under the name given in @JsonProperty, and Swagger documents it. When
 * the caller validates the object, Bean Validation rejects a blank approval action, subject or
 * content. Beyond that the type holds only plain accessors and a field-by-field toString.
 */
package com.branovik.bpmx.rt.vo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

@Schema(name = "流程消息模板vo对象", description = "流程消息模板vo")
public class MsgTemplateVo {
    private static final long serialVersionUID = 1L;

    /**
     * 消息模板id
     */
    @Schema(description = "消息模板id")
    @JsonProperty("id")
    private String id;
    /**
     * 乐观锁
     */
    @Schema(description = "乐观锁")
    @JsonProperty("rev")
    private Integer rev;
    /**
     * 审批动作;ApprovalAction字典
     */
    @Schema(description = "审批动作;ApprovalAction字典")
    @JsonProperty("approvalAction")
    @NotBlank(message = "审批动作不能为空")
    private String approvalAction;
    /**
     * 消息类型;（站内消息、邮箱、短信、钉钉、微信）
     */
    @Schema(description = "消息类型;（站内消息、邮箱、短信、钉钉、微信）")
    @JsonProperty("msgType")
    private String msgType;
    /**
     * 消息标题
     */
    @Schema(description = "消息标题")
    @JsonProperty("msgSubject")
    @NotBlank(message = "消息标题不能为空")
    private String msgSubject;
    /**
     * 消息内容
     */
    @Schema(description = "消息内容")
    @JsonProperty("msgContent")
    @NotBlank(message = "消息内容不能为空")
    private String msgContent;
    /**
     * 消息模板id;(短信模板、企微消息模板)
     */
    @Schema(description = "消息模板id;(短信模板、企微消息模板)")
    @JsonProperty("msgTemplateId")
    private String msgTemplateId;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the boxed value, which is null when the JSON left out rev, so callers must check it
     * before unboxing.
     */
    public Integer getRev() {
        return rev;
    }

    public void setRev(Integer rev) {
        this.rev = rev;
    }

    public String getApprovalAction() {
        return this.approvalAction;
    }

    public void setApprovalAction(String approvalAction) {
        this.approvalAction = approvalAction;
    }

    public String getMsgType() {
        return this.msgType;
    }

    /**
     * Message type and template id carry no constraint, so null or empty values pass validation.
     */
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgSubject() {
        return this.msgSubject;
    }

    public void setMsgSubject(String msgSubject) {
        this.msgSubject = msgSubject;
    }

    public String getMsgContent() {
        return this.msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgTemplateId() {
        return this.msgTemplateId;
    }

    public void setMsgTemplateId(String msgTemplateId) {
        this.msgTemplateId = msgTemplateId;
    }

    @Override
    public String toString() {
        // Null fields print as null, for example id='null'. The rev value is not quoted, and the
        // content is printed in full, so long content gives long output.
        return "MsgTemplateVo{" +
                "id='" + id + '\'' +
                ", rev=" + rev +
                ", approvalAction='" + approvalAction + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgSubject='" + msgSubject + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgTemplateId='" + msgTemplateId + '\'' +
                '}';
    }
}
