/*
 * Stores one circulation record as a flat bean; Lombok generates the accessors, and equals and
 * hashCode ignore the base entity's fields.
 */
package com.branovik.bpmx.rt.core.persistence.entity;

import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 传阅记录: type 为 copyto 时 owner 把实例传阅给 assignee, 为 reply 时是 assignee 对传阅的回复
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class CopytoTaskEntity extends BpmxBaseEntity {
    private static final long serialVersionUID = 1L;

    private String procDefId;
    private String procDefKey;
    private String procDefName;
    /** 流程分类, 分组统计按它分 */
    private String categoryId;
    private String instId;
    private String subject;
    private String taskId;
    private String nodeId;
    private String nodeName;
    private String ownerId;
    private String ownerName;
    private String assigneeId;
    private String assigneeName;
    /** CopytoTaskTypeEnum 的 type */
    private String type;
    /** CopytoTaskStatusEnum 的 key */
    private String status;
    private String opinion;
    private String files;
    /** 回复所对应的传阅记录 */
    private String parentId;
    private LocalDateTime readTime;

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        // The persistent-state map holds only status and readTime, so these are the only fields it
        // reflects; changes to any other field leave it unchanged.
        Map<String, Object> state = new HashMap<>();
        state.put("status", status);
        state.put("readTime", readTime);
        return state;
    }
}
