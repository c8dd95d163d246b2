/*
 * Records, per process instance, which form a node used when the process started. It holds the
 * definition's id and key, the instance id, the node id, the form's type and category, and a form
 * value whose meaning follows the category. InstFormRelationEntityConvertImpl copies all eight
 * properties between this VO and InstFormRelationEntity, so a field added here needs a matching
 * line in both of that class's single-object methods.
 */
package com.branovik.bpmx.rt.vo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * <p>
 * 说明：记录流程启动时，节点使用的表单VO
 * </p>
 *
 */
@Schema(name = "记录流程启动时，节点使用的表单VO", description = "记录流程启动时，节点使用的表单VO")
public class InstFormRelationVO implements Serializable {

    /**
     * Fixed serialVersionUID; the serialized form stays readable as long as fields change
     * compatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @Schema(description = "主键")
    @JsonProperty("id")
    protected String id;


    /**
     * 流程定义id
     */
    @Schema(description = "流程定义id")
    @JsonProperty("defId")
    private String defId;

    /**
     * 流程定义key
     */
    @Schema(description = "流程定义key")
    @JsonProperty("defKey")
    private String defKey;

    /**
     * 流程实例id
     */
    @Schema(description = "流程实例id")
    @JsonProperty("instId")
    private String instId;

    /**
     * 表单 inner 记录id  frame 记录formValue
     */
    @Schema(description = "表单 inner 记录id  frame 记录formValue")
    @JsonProperty("formValue")
    private String formValue;

    /**
     * 节点id
     */
    @Schema(description = "节点id")
    @JsonProperty("nodeId")
    private String nodeId;

    /**
     * 表单类型 pc mobile
     */
    @Schema(description = "表单类型 pc mobile")
    @JsonProperty("formType")
    private String formType;

    /**
     * url表单 frame  在线表单 inner
     */
    @Schema(description = "url表单 frame  在线表单 inner")
    @JsonProperty("formCategory")
    private String formCategory;

    /**
     * id is protected, so subclasses and same-package classes can reach the field without this
     * getter.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDefId() {
        return defId;
    }

    public void setDefId(String defId) {
        this.defId = defId;
    }

    public String getDefKey() {
        return defKey;
    }

    public void setDefKey(String defKey) {
        this.defKey = defKey;
    }

    public String getInstId() {
        return instId;
    }

    public void setInstId(String instId) {
        this.instId = instId;
    }

    /**
     * Read this together with getFormCategory, since what the string holds differs between the
     * inner and frame categories.
     */
    public String getFormValue() {
        return formValue;
    }

    public void setFormValue(String formValue) {
        this.formValue = formValue;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    /**
     * No check limits the value to frame or inner; any string set here is kept and passed on by
     * the converter.
     */
    public String getFormCategory() {
        return formCategory;
    }

    public void setFormCategory(String formCategory) {
        this.formCategory = formCategory;
    }

    /**
     * Prints all eight fields, including formValue, in declaration order.
     */
    @Override
    public String toString() {
        return "InstFormRelationVO{" +
                "id=" + id +
                ", defId=" + defId +
                ", defKey=" + defKey +
                ", instId=" + instId +
                ", formValue=" + formValue +
                ", nodeId=" + nodeId +
                ", formType=" + formType +
                ", formCategory=" + formCategory +
                "}";
    }

}
