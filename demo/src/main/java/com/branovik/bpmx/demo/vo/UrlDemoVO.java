/*
 * Holds one record of the URL form demo as a serializable bean whose JSON property names equal its
 * field names. Values move in and out only through getters and setters, with no checks or derived
 * values, and toString prints every field.
 */
package com.branovik.bpmx.demo.vo;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * url表单demoVO
 */
@Schema(name = "url表单demoVO", description = "url表单demoVO")
public class UrlDemoVO implements Serializable {
    /**
     * Keeps the Java serialization stream version fixed, so stored instances stay readable while
     * this value is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Protected rather than private, so subclasses can reach the key directly.
     */
    @Schema(description = "主键")
    @JsonProperty("id")
    protected String id;

    @Schema(description = "申请人")
    @JsonProperty("qjr")
    private String qjr;

    @Schema(description = "开始时间")
    @JsonProperty("kssj")
    private LocalDateTime kssj;

    @Schema(description = "结束时间")
    @JsonProperty("jssj")
    private LocalDateTime jssj;

    /**
     * Stored as given. Nothing here derives it from the two times above, so it can disagree with
     * them.
     */
    @Schema(description = "时长")
    @JsonProperty("sc")
    private Integer sc;

    @Schema(description = "请假类型")
    @JsonProperty("qjlx")
    private String qjlx;

    @Schema(description = "请假原因")
    @JsonProperty("ym")
    private String ym;
    /**
     * Boxed, so null stands for a missing value, and nothing in this class reads or increments it.
     */
    @Schema(description = "乐观锁")
    @JsonProperty("rev")
    private Integer rev;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    @Override
    public String toString() {
        // Fields are concatenated as they are, so null fields print as "null" and the times print
        // in LocalDateTime's ISO-8601 form.
        return "UrlDemoVO{" +
        "id=" + id +
                ", qjr=" + qjr +
                ", kssj=" + kssj +
                ", jssj=" + jssj +
                ", sc=" + sc +
                ", qjlx=" + qjlx +
                ", ym=" + ym +
                ", rev=" + rev +
        "}";
    }
}
