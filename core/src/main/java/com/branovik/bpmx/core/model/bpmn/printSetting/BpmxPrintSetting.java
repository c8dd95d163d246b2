/*
 * Wraps a print setting element in which every getter returns one attribute as the raw string. No
 * parsing, validation or defaults are applied here, so callers must interpret values such as
 * preview, watermark or range themselves.
 */
package com.branovik.bpmx.core.model.bpmn.printSetting;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class BpmxPrintSetting extends BpmxElement {

    public BpmxPrintSetting(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getAlias() {
        return attr("alias");
    }

    public String getName() {
        return attr("name");
    }

    public String getPreview() {
        return attr("preview");
    }

    public String getDownloadSetting() {
        return attr("downloadSetting");
    }

    public String getWatermark() {
        return attr("watermark");
    }

    public String getRange() {
        return attr("range");
    }

    public String getDesc() {
        return attr("desc");
    }
}
