/*
 * Reads process-level settings from one element in three forms: raw strings, flags and whole
 * numbers. Each getter reads the DOM afresh, so nothing is cached and a changed attribute shows up
 * on the next call. The subject rule, description and copy setting are each the first child of
 * exactly that class. Properties come back as a list in document order.
 */
package com.branovik.bpmx.core.model.bpmn.flow;

import com.branovik.bpmx.core.model.bpmn.BpmxElement;
import com.branovik.bpmx.core.model.bpmn.common.CopySettingElement;
import com.branovik.bpmx.core.model.bpmn.common.DescriptionElement;
import com.branovik.bpmx.core.model.bpmn.common.PropertyElement;
import com.branovik.bpmx.core.model.bpmn.common.SubjectRuleElement;

import java.util.Collection;

import org.camunda.bpm.model.xml.impl.instance.ModelTypeInstanceContext;

public class ProcessProperty extends BpmxElement {

    public ProcessProperty(ModelTypeInstanceContext context) {
        super(context);
    }

    public String getRootProcDefKey() {
        return attr("rootProcDefKey");
    }

    /**
     * Returned as stored; nothing here checks the text against a known set of values.
     */
    public String getDateType() {
        return attr("dateType");
    }

    public String getMsgConfig() {
        return attr("msgConfig");
    }

    public String getSkipRules() {
        return attr("skipRules");
    }

    public String getTestNotifyType() {
        return attr("testNotifyType");
    }

    public String getStartNotifyType() {
        return attr("startNotifyType");
    }

    public String getArchiveNotifyType() {
        return attr("archiveNotifyType");
    }

    public String getNotifyType() {
        return attr("notifyType");
    }

    /**
     * These getters return the text unconverted, so unlike the is* getters below they do not turn
     * a missing attribute into false.
     */
    public String getUseMainForm() {
        return attr("useMainForm");
    }

    public String getDoneDataVersion() {
        return attr("doneDataVersion");
    }

    public String getAllowSignet() {
        return attr("allowSignet");
    }

    public String getCheckLimit() {
        return attr("checkLimit");
    }

    public String getStartLimit() {
        return attr("startLimit");
    }

    /**
     * Each flag is false unless the attribute reads "true" ignoring case, so absent, empty and "1"
     * all give false.
     */
    public boolean isAllowExecutorEmpty() {
        return boolAttr("allowExecutorEmpty");
    }

    public boolean isSkipExecutorEmpty() {
        return boolAttr("skipExecutorEmpty");
    }

    public boolean isSkipFirstNode() {
        return boolAttr("skipFirstNode");
    }

    public boolean isFirstNodeUserAssign() {
        return boolAttr("firstNodeUserAssign");
    }

    public boolean isSkipSameUser() {
        return boolAttr("skipSameUser");
    }

    public boolean isAllowCopyTo() {
        return boolAttr("allowCopyTo");
    }

    public boolean isAllowTransTo() {
        return boolAttr("allowTransTo");
    }

    public boolean isAllowReference() {
        return boolAttr("allowReference");
    }

    public boolean isEndRevoke() {
        return boolAttr("endRevoke");
    }

    /**
     * Null when the attribute is missing or blank; otherwise the text is trimmed and parsed, so "
     * 48 " gives 48 and "2h" throws NumberFormatException.
     */
    public Integer getDueTime() {
        return intAttr("dueTime");
    }

    public Integer getAllowRefCounts() {
        return intAttr("allowRefCounts");
    }

    /**
     * Null when no child has exactly this class; a subclass instance would not be returned.
     */
    public SubjectRuleElement getSubjectRuleElement() {
        return child(SubjectRuleElement.class);
    }

    public DescriptionElement getDescriptionElement() {
        return child(DescriptionElement.class);
    }

    public CopySettingElement getCopySettingElement() {
        return child(CopySettingElement.class);
    }

    /**
     * Every PropertyElement child in document order, as a new list on each call; adding to the
     * list does not change the document.
     */
    public Collection<PropertyElement> getCamundaProperties() {
        return children(PropertyElement.class);
    }
}
