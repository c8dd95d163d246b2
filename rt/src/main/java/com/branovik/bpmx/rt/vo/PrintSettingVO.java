/*
 * Read-only view of a print template setting, built by copying seven string properties from a
 * BpmxPrintSetting or filled through setters after the no-argument constructor. All values,
 * including the preview and watermark flags, pass through unchanged as strings.
 */
package com.branovik.bpmx.rt.vo;

import com.branovik.bpmx.core.model.bpmn.printSetting.BpmxPrintSetting;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;

@Schema(name = "PrintSettingVO", description = "套打模板的vo对象")
public class PrintSettingVO implements Serializable {
    /**
     * Fixed so that serialized instances stay readable across builds as long as the field layout
     * is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 套打模板别名
     */
    @Schema(description = "套打模板别名")
    private String alias;
    /**
     * 套打模板名称
     */
    @Schema(description = "套打模板名称")
    private String name;
    /**
     * 是否允许预览
     */
    @Schema(description = "是否允许预览")
    private String preview;
    /**
     * 下载配置
     */
    @Schema(description = "下载配置")
    private String downloadSetting;
    /**
     * 是否显示水印
     */
    @Schema(description = "是否显示水印")
    private String watermark;
    /**
     * 范围
     */
    @Schema(description = "范围")
    private String range;
    /**
     * 套打模板描述
     */
    @Schema(description = "套打模板描述")
    private String desc;

    /**
     * Leaves all seven fields null until the setters fill them.
     */
    public PrintSettingVO() {
    }

    /**
     * A null argument throws NullPointerException at the first getter call. The VO keeps the
     * string values read here, so later changes on the source object do not reach it.
     */
    public PrintSettingVO(BpmxPrintSetting bpmxPrintSetting) {
        this.alias = bpmxPrintSetting.getAlias();
        this.name = bpmxPrintSetting.getName();
        this.preview = bpmxPrintSetting.getPreview();
        this.downloadSetting = bpmxPrintSetting.getDownloadSetting();
        this.watermark = bpmxPrintSetting.getWatermark();
        this.range = bpmxPrintSetting.getRange();
        this.desc = bpmxPrintSetting.getDesc();
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getDownloadSetting() {
        return downloadSetting;
    }

    public void setDownloadSetting(String downloadSetting) {
        this.downloadSetting = downloadSetting;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
