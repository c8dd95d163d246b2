/*
 * Approval request in which taskId and actionName carry NotBlank, vars holds extra variables, and
 * data carries raw form bytes that getDataStr decodes.
 */
package com.branovik.bpmx.rt.core.vo;

import cn.hutool.core.util.ObjUtil;

import jakarta.validation.constraints.NotBlank;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import lombok.Data;

/**
 * 审批参数。actionName 为 CommentStatusEnum 的 key(agree/oppose/reject/backToStart/jump...)，
 * destination 为驳回/跳转的目标节点
 */
@Data
public class TaskCompleteVO {
    @NotBlank
    private String taskId;
    private String account;
    private Map<String, Object> vars;
    @NotBlank
    private String actionName;
    private String destination;
    private String notifyType;
    private Integer urgentState;
    private String opinion;
    private byte[] data;
    /**
     * Defaults to an empty string, so an approval without attachments never carries null files.
     */
    private String files = "";

    /**
     * Returns an empty string for null or zero-length data, and otherwise the bytes read as UTF-8.
     */
    public String getDataStr() {
        return ObjUtil.isEmpty(data) ? "" : new String(data, StandardCharsets.UTF_8);
    }
}
