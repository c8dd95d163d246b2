/*
 * Entity for a process instance, whose status takes one of the six string constants and whose
 * forbidden flag takes one of the two Integer constants. isArchived gives a null-safe reading of
 * archive. getPersistentState names the thirteen fields whose changes Camunda detects. The
 * definition fields, root and super instance ids, sysCode, supportMobile, startTime, startUserName
 * and categoryId are left out of that state.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 流程实例。id 为启动时引擎的实例id(草稿为生成的id)，procInstId 为当前引擎实例id(恢复后会变化)
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ProcinstEntity extends BpmxBaseEntity {
    /**
     * The forbidden constants are boxed Integers, so compare them with equals rather than ==.
     */
    public static final Integer FORBIDDEN_YES = 1;
    public static final Integer FORBIDDEN_NO = 0;
    /**
     * Status values are plain strings; compare them with equals.
     */
    public static final String STATUS_DRAFT = "draft";
    public static final String STATUS_RUNNING = "running";
    public static final String STATUS_REVOKE = "revoke";
    public static final String STATUS_BACK = "back";
    public static final String STATUS_END = "end";
    public static final String STATUS_MANUAL_END = "manualend";

    private String procInstId;
    private String rootProcInstId;
    private String superProcInstId;
    private String procDefId;
    private String procDefKey;
    private String procDefName;
    private String subject;
    private String businessKey;
    private String sysCode;
    private String status;
    private Integer dele;
    private Integer forbidden;
    /** 1: 已归档 */
    private Integer archive;
    private Integer supportMobile;
    private LocalDateTime startTime;
    private LocalDateTime endTime;
    private Long duration;
    private String startUserId;
    private String startUserName;
    private String categoryId;
    private Integer urgentState;
    private String formData;
    private String endReason;

    @JsonIgnore
    public boolean isArchived() {
        // Calling equals on the constant handles a null archive: null and 0 both give false, and
        // only 1 gives true.
        return Integer.valueOf(1).equals(archive);
    }

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        // procInstId is tracked, so replacing the current engine instance id is written back.
        state.put("procInstId", procInstId);
        state.put("subject", subject);
        state.put("businessKey", businessKey);
        state.put("status", status);
        state.put("dele", dele);
        state.put("forbidden", forbidden);
        state.put("archive", archive);
        state.put("endTime", endTime);
        state.put("duration", duration);
        state.put("urgentState", urgentState);
        state.put("formData", formData);
        state.put("endReason", endReason);
        // startUserId is tracked while startUserName is not, so changing only the name is not
        // detected.
        state.put("startUserId", startUserId);
        return state;
    }
}
