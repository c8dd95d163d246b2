/*
 * Carries one link between a process definition and a form. It records which form, by key and
 * name, is bound to which definition, by id, key and name, and to which node, plus the form's type
 * and category. Every field has an explicit @JsonProperty matching its own name and an API schema
 * description. Each is exposed through a plain getter and setter with no checks.
 */
package com.branovik.bpmx.rt.vo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

/**
 * <p>
 * 说明：流程表单关系表VO
 * </p>
 *
 */
@Schema(name = "流程表单关系表VO", description = "流程表单关系表VO")
public class FlowFormRelationVO implements Serializable {

    /**
     * Fixed serialVersionUID keeps the serialized form stable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    @Schema(description = "主键")
    @JsonProperty("id")
    protected String id;


    /**
     * 表单key
     */
    @Schema(description = "表单key")
    @JsonProperty("formKey")
    private String formKey;

    /**
     * 表单名称
     */
    @Schema(description = "表单名称")
    @JsonProperty("formName")
    private String formName;

    /**
     * 流程定义id
     */
    @Schema(description = "流程定义id")
    @JsonProperty("defId")
    private String defId;

    /**
     * 流程key
     */
    @Schema(description = "流程key")
    @JsonProperty("defKey")
    private String defKey;

    /**
     * 流程名
     */
    @Schema(description = "流程名")
    @JsonProperty("defName")
    private String defName;

    /**
     * 节点id
     */
    @Schema(description = "节点id")
    @JsonProperty("nodeId")
    private String nodeId;

    /**
     * 表单类型pc，mobile
     */
    @Schema(description = "表单类型pc，mobile")
    @JsonProperty("formType")
    private String formType;

    /**
     * url表单，在线表单
     */
    @Schema(description = "url表单，在线表单")
    @JsonProperty("formCategory")
    private String formCategory;

    /**
     * id is protected rather than private, so subclasses and classes in this package can read it
     * directly, bypassing this getter.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFormKey() {
        return formKey;
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    /**
     * defId, defKey and defName describe the same definition but are set independently; nothing
     * here keeps them consistent.
     */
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

    public String getDefName() {
        return defName;
    }

    public void setDefName(String defName) {
        this.defName = defName;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Returned as stored; the pc and mobile values named in the field comment are not enforced by
     * this class.
     */
    public String getFormType() {
        return formType;
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    public String getFormCategory() {
        return formCategory;
    }

    public void setFormCategory(String formCategory) {
        this.formCategory = formCategory;
    }

    /**
     * Includes all nine fields in declaration order, with null values printed as null.
     */
    @Override
    public String toString() {
        return "FlowFormRelationVO{" +
                "id=" + id +
                ", formKey=" + formKey +
                ", formName=" + formName +
                ", defId=" + defId +
                ", defKey=" + defKey +
                ", defName=" + defName +
                ", nodeId=" + nodeId +
                ", formType=" + formType +
                ", formCategory=" + formCategory +
                "}";
    }

}
