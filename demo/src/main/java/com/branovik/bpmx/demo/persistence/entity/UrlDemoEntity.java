/*
 * Holds the URL-form demo record, adding qjr, kssj, jssj, sc, qjlx, ym and rev to the base
 * entity's id and audit fields, with kssj and jssj as LocalDateTime and sc as Integer. Each field
 * is exposed to JSON under its own name and described for the API schema. getPersistentState and
 * the revision accessors present these fields to persistence code, with rev as the revision
 * counter. getRev/setRev and getRevision/setRevision read and write that counter. Unlike
 * DemoEntity, this class has no update method of its own.
 */
package com.branovik.bpmx.demo.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;

import io.swagger.v3.oas.annotations.media.Schema;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

/**样例对象
 *
 * 已有字段：申请人|开始时间|结束时间|时长|请假类型|请假原因
 */
@Schema(name="UrlDemoEntity对象", description="url表单demo")
public class UrlDemoEntity extends BpmxBaseEntity {

    private static final long serialVersionUID = 1L;

    /*****  业务字段**********/
    /**申请人**/
    @Schema(description = "申请人")
    @JsonProperty("qjr")
    private String qjr;

    /*****  业务字段**********/
    /**开始时间**/
    @Schema(description = "开始时间")
    @JsonProperty("kssj")
    private LocalDateTime kssj;

    /*****  业务字段**********/
    /**结束时间**/
    @Schema(description = "结束时间")
    @JsonProperty("jssj")
    private LocalDateTime jssj;

    /*****  业务字段**********/
    /**时长**/
    @Schema(description = "时长")
    @JsonProperty("sc")
    private Integer sc;

    /*****  业务字段**********/
    /**请假类型**/
    @Schema(description = "请假类型")
    @JsonProperty("qjlx")
    private String qjlx;

    /*****  业务字段**********/
    /**请假原因**/
    @Schema(description = "请假原因")
    @JsonProperty("ym")
    private String ym;

    /**乐观锁**/
    @Schema(description = "乐观锁")
    @JsonProperty("rev")
    private Integer rev;

    public String getQjr() {
        return qjr;
    }

    public void setQjr(String qjr) {
        this.qjr = qjr;
    }

    public LocalDateTime getKssj() {
        return kssj;
    }

    public void setKssj(LocalDateTime kssj) {
        this.kssj = kssj;
    }

    public LocalDateTime getJssj() {
        return jssj;
    }

    public void setJssj(LocalDateTime jssj) {
        this.jssj = jssj;
    }

    public Integer getSc() {
        return sc;
    }

    public void setSc(Integer sc) {
        this.sc = sc;
    }

    public String getQjlx() {
        return qjlx;
    }

    public void setQjlx(String qjlx) {
        this.qjlx = qjlx;
    }

    public String getYm() {
        return ym;
    }

    public void setYm(String ym) {
        this.ym = ym;
    }

    public Integer getRev() {
        return rev;
    }

    public void setRev(Integer rev) {
        this.rev = rev;
    }

    @JsonIgnore
    public Object getPersistentState() {
        // The map holds the seven fields declared here, one entry each, rev included; base-class
        // fields such as id are not added, so a change to those alone leaves this state equal.
        Map<String, Object> state = new HashMap<String, Object>();
        //申请人
        state.put("qjr", qjr);
        //开始时间
        state.put("kssj", kssj);
        //结束时间
        state.put("jssj", jssj);
        //时长
        state.put("sc", sc);
        //请假类型
        state.put("qjlx", qjlx);
        //请假原因
        state.put("ym", ym);
        //乐观锁
        state.put("rev", rev);

        return state;
    }

    @JsonIgnore
    public int getRevisionNext() {
        // Unboxes rev: a null rev throws NullPointerException, and rev 0 gives 1.
        return rev + 1;
    }

    @JsonIgnore
    public int getRevision() {
        // Returns the same counter as getRev but as int, so it too throws when rev is null.
        return rev;
    }

    public void setRevision(int revision) {
        // Writes rev, the field behind getRev, so a value set here shows up in the state map and
        // in toString.
        this.rev = revision;
    }


    @Override
    public String toString() {
        // Unlike getPersistentState, this includes id and the base-class audit fields, but
        // tenantId is not printed; unset fields appear as the text null.
        return "UrlDemoEntity{" +
                "id=" + this.id +
                ", qjr=" + qjr +
                ", kssj=" + kssj +
                ", jssj=" + jssj +
                ", sc=" + sc +
                ", qjlx=" + qjlx +
                ", ym=" + ym +
                ", createdBy=" + this.createdBy +
                ", updatedBy=" + this.updatedBy +
                ", createdTime=" + this.createdTime +
                ", updatedTime=" + this.updatedTime +
                ", updatedByOrgId=" + this.updatedByOrgId +
                ", createdByOrgId=" + this.createdByOrgId +
                ", createdByName=" + this.createdByName +
                ", updatedByName=" + this.updatedByName +
                ", rev=" + rev  +
                "}";
    }

}
