/*
 * Picks groups of field settings by action. Each getter calls typedChild, which scans the
 * FieldSettings children in document order and returns the first whose type attribute equals the
 * given text, or null. Matching is exact and case-sensitive, so type="SaveSetting" does not match
 * getSaveSetting, and a second group with the same type is ignored.
 */
package com.branovik.bpmx.core.model.bpmn.flow.initSetting;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class InitItem extends BpmxElement {

    public InitItem(ModelTypeInstanceContext context) {
        super(context);
    }

    public FieldSettings getPrevSetting() {
        return typedChild(FieldSettings.class, "prevSetting");
    }

    public FieldSettings getSaveSetting() {
        return typedChild(FieldSettings.class, "saveSetting");
    }

    public FieldSettings getAgreeSetting() {
        return typedChild(FieldSettings.class, "agreeSetting");
    }

    public FieldSettings getRejectSetting() {
        return typedChild(FieldSettings.class, "rejectSetting");
    }

    public FieldSettings getOpposeSetting() {
        return typedChild(FieldSettings.class, "opposeSetting");
    }

    public FieldSettings getAddSignSetting() {
        return typedChild(FieldSettings.class, "addSignSetting");
    }

    public FieldSettings getRoamSetting() {
        return typedChild(FieldSettings.class, "roamSetting");
    }

    public FieldSettings getConsultSetting() {
        return typedChild(FieldSettings.class, "consultSetting");
    }
}
