/*
 * Serializable data bean with a fixed JSON key for each field, a no-argument constructor, a getter
 * and a setter per field, and a toString that prints every field. It has no validation or derived
 * values, so any field may be null.
 */
package com.branovik.bpmx.sdk.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

public class UrlDemoDto implements Serializable {
    /**
     * Fixing the serial version keeps Java deserialization from failing on a computed-UID mismatch
     * after compatible class edits.
     */
    private static final long serialVersionUID = 1L;
    @JsonProperty("id")
    protected String id;
    @JsonProperty("qjr")
    private String qjr;
    /**
     * Jackson reads and writes LocalDateTime only when the ObjectMapper has the Java time module
     * registered.
     */
    @JsonProperty("kssj")
    private LocalDateTime kssj;
    @JsonProperty("jssj")
    private LocalDateTime jssj;
    @JsonProperty("sc")
    private Integer sc;
    @JsonProperty("qjlx")
    private String qjlx;
    @JsonProperty("ym")
    private String ym;
    @JsonProperty("rev")
    private Integer rev;

    /**
     * Jackson uses this constructor to create the object before filling it through the setters.
     */
    public UrlDemoDto() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQjr() {
        return this.qjr;
    }

    public void setQjr(String qjr) {
        this.qjr = qjr;
    }

    public LocalDateTime getKssj() {
        return this.kssj;
    }

    public void setKssj(LocalDateTime kssj) {
        this.kssj = kssj;
    }

    public LocalDateTime getJssj() {
        return this.jssj;
    }

    public void setJssj(LocalDateTime jssj) {
        this.jssj = jssj;
    }

    public Integer getSc() {
        return this.sc;
    }

    public void setSc(Integer sc) {
        this.sc = sc;
    }

    public String getQjlx() {
        return this.qjlx;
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
        return this.rev;
    }

    public void setRev(Integer rev) {
        this.rev = rev;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, and null ones print as the text null.
        return "UrlDemoVO{id=" + this.id + ", qjr=" + this.qjr + ", kssj=" + this.kssj + ", jssj=" + this.jssj + ", sc=" + this.sc + ", qjlx=" + this.qjlx + ", ym=" + this.ym + ", rev=" + this.rev + "}";
    }
}
