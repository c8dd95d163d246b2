/*
 * Entity for one comment record. Only status, message, files, cause, auditor and auditorName are
 * in the persistent state, so Camunda writes an update only when one of these changes. The
 * process, task, node and owner fields are never checked for changes once the row exists.
 */
package com.branovik.bpmx.core.persistence.entity;

import java.util.HashMap;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 审批意见: 每次处理任务(同意、驳回、转办...)留下的一条记录
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class BpmxCommentEntity extends BpmxBaseEntity {
    private static final long serialVersionUID = 1L;

    private String procDefId;
    private String procDefKey;
    private String procInstId;
    private String rootInstId;
    private String subject;
    private String taskId;
    private String nodeId;
    private String nodeName;
    /** 处理人id */
    private String auditor;
    private String auditorName;
    /** 任务原办理人(代理或秘书处理时为领导) */
    private String ownerId;
    private String ownerName;
    /** CommentStatusEnum 的 key */
    private String status;
    private String message;
    private String files;
    /** 最近一次修改的原因 */
    private String cause;

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("status", status);
        state.put("message", message);
        state.put("files", files);
        state.put("cause", cause);
        state.put("auditor", auditor);
        state.put("auditorName", auditorName);
        return state;
    }
}
