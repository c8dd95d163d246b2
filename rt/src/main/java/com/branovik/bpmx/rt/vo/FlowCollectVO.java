/*
 * Carries one user's saved process definition between the web layer and callers, with JSON names
 * fixed by @JsonProperty and schema text for the API docs. It holds the definition's key, name and
 * main-version id, the owning user, a sort order and a rev value. Each value is exposed through a
 * plain getter and setter.
 */
package com.branovik.bpmx.rt.vo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * <p>
 * 说明：用户流程收藏表VO
 * </p>
 *
 */
@Schema(name = "用户流程收藏表VO", description = "用户流程收藏表VO")
public class FlowCollectVO implements Serializable {

    /**
     * Fixed serialVersionUID so serialized instances stay readable while the field layout is kept
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @Schema(description = "主键")
    @JsonProperty("id")
    protected String id;


    /**
     * 乐观锁
     */
    @Schema(description = "乐观锁")
    @JsonProperty("rev")
    private Integer rev;

    /**
     * 流程定义key
     */
    @Schema(description = "流程定义key")
    @JsonProperty("defKey")
    private String defKey;

    /**
     * 收藏人id（0：为所有人)
     */
    @Schema(description = "收藏人id（0：为所有人)")
    @JsonProperty("userId")
    private String userId;

    /**
     * 排序
     */
    @Schema(description = "排序")
    @JsonProperty("order")
    private Integer order;

    /**
     * 流程定义名称
     */
    @Schema(description = "流程定义名称")
    private String defName;

    /**
     * 主版本流程定义id
     */
    @Schema(description = "主版本流程定义id")
    private String defId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getRev() {
        return rev;
    }

    public void setRev(Integer rev) {
        this.rev = rev;
    }

    public String getDefKey() {
        return defKey;
    }

    public void setDefKey(String defKey) {
        this.defKey = defKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getDefName() {
        return defName;
    }

    public void setDefName(String defName) {
        this.defName = defName;
    }

    public String getDefId() {
        return defId;
    }

    public void setDefId(String defId) {
        this.defId = defId;
    }

    /**
     * Lists id, rev, defKey, userId and order only; defName and defId do not appear in the text.
     */
    @Override
    public String toString() {
        return "FlowCollectVO{" +
                "id=" + id +
                ", rev=" + rev +
                ", defKey=" + defKey +
                ", userId=" + userId +
                ", order=" + order +
                "}";
    }

}
