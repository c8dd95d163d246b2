/*
 * Carries a demo record between API callers and server code as a mutable bean with plain getters
 * and setters and no logic. Jackson reads and writes it through these accessors. The audit and
 * tenant fields are hidden from the OpenAPI schema, and several of them are also skipped entirely
 * in JSON, so clients can neither see nor set those. The business fields carry explicit JSON
 * names, and one of them is required when Bean Validation runs.
 */
package com.branovik.bpmx.demo.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotEmpty;

import java.time.LocalDateTime;

/**
 * DemoEntityVO视图对象
 */
public class DemoEntityVO {
    protected static final long serialVersionUID = 1L;

    /**
     * Neither hidden nor ignored, so the key appears in the schema and in JSON, and a client may
     * send it.
     */
    @Schema(description = "主键")
    protected String id;

    @JsonIgnore
    @Schema(description = "创建人ID", hidden = true, accessMode = Schema.AccessMode.READ_ONLY)
    protected String createdBy;

    /**
     * Hidden from the schema but, unlike the creator ID, still written to and read from JSON.
     * READ_ONLY only marks the documentation and does not stop a client from supplying the value.
     */
    @Schema(description = "创建人名称", hidden = true, accessMode = Schema.AccessMode.READ_ONLY)
    protected String createdByName;

    @JsonIgnore
    @Schema(description = "创建人组织ID", hidden = true, accessMode = Schema.AccessMode.READ_ONLY)
    protected String createdByOrgId;

    /**
     * Like the creator name, this is included in JSON even though the schema hides it.
     */
    @Schema(description = "创建时间", hidden = true, accessMode = Schema.AccessMode.READ_ONLY)
    protected LocalDateTime createdTime;

    @JsonIgnore
    @Schema(description = "更新人ID", hidden = true, accessMode = Schema.AccessMode.READ_ONLY)
    protected String updatedBy;

    @JsonIgnore
    @Schema(description = "更新人组织ID", hidden = true, accessMode = Schema.AccessMode.READ_ONLY)
    protected String updatedByOrgId;

    /**
     * Serialized, while the update time below is ignored, so clients see who updated the record
     * but not when.
     */
    @Schema(description = "更新人名称", hidden = true, accessMode = Schema.AccessMode.READ_ONLY)
    protected String updatedByName;

    /**
     * Ignored in JSON, so unlike createdTime the update timestamp never reaches clients through
     * this object.
     */
    @JsonIgnore
    @Schema(description = "更新时间", hidden = true, accessMode = Schema.AccessMode.READ_ONLY)
    protected LocalDateTime updatedTime;

    /**
     * Ignored in both directions, so a tenant value in a request body is discarded and never
     * echoed back.
     */
    @Schema(description = "租户id", hidden = true, accessMode = Schema.AccessMode.READ_ONLY)
    @JsonIgnore
    protected String tenantId;

    /**
     * Exposed as "rev" both ways so a client can return the value it read. The schema calls it an
     * optimistic lock, but nothing here compares or increments it.
     */
    @Schema(description = "乐观锁")
    @JsonProperty("rev")
    private Integer rev;

    /**
     * The explicit JSON names equal the field names, so they change nothing now but keep the wire
     * names fixed if a field is renamed.
     */
    @Schema(description = "用户id")
    @JsonProperty("userId")
    private String userId;

    @Schema(description = "审批动作")
    @JsonProperty("actionName")
    private String actionName;

    @Schema(description = "审批语句")
    @JsonProperty("sentence")
    private String sentence;

    @Schema(description = "测试")
    @JsonProperty("test")
    @NotEmpty
    private String test;

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * These accessors stay public although JSON ignores the property, so server code is the only
     * path for the value.
     */
    public String getCreatedBy() {
        return this.createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedByName() {
        return this.createdByName;
    }

    public void setCreatedByName(String createdByName) {
        this.createdByName = createdByName;
    }

    public String getCreatedByOrgId() {
        return this.createdByOrgId;
    }

    public void setCreatedByOrgId(String createdByOrgId) {
        this.createdByOrgId = createdByOrgId;
    }

    public LocalDateTime getCreatedTime() {
        return this.createdTime;
    }

    public void setCreatedTime(LocalDateTime createdTime) {
        this.createdTime = createdTime;
    }


    public String getUpdatedBy() {
        return this.updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedByOrgId() {
        return this.updatedByOrgId;
    }

    public void setUpdatedByOrgId(String updatedByOrgId) {
        this.updatedByOrgId = updatedByOrgId;
    }

    public String getUpdatedByName() {
        return this.updatedByName;
    }

    public void setUpdatedByName(String updatedByName) {
        this.updatedByName = updatedByName;
    }

    public LocalDateTime getUpdatedTime() {
        return this.updatedTime;
    }

    public void setUpdatedTime(LocalDateTime updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getTenantId() {
        return this.tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    /**
     * Boxed, so null means the caller supplied no revision.
     */
    public Integer getRev() {
        return this.rev;
    }

    public void setRev(Integer rev) {
        this.rev = rev;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getActionName() {
        return this.actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getSentence() {
        return this.sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getTest() {
        return this.test;
    }

    public void setTest(String test) {
        this.test = test;
    }
}
