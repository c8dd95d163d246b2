/*
 * Subclass of the model API's Bpmn that adds the project's extension elements to the types it
 * builds, each bound to the bpmx namespace with a factory for its instance class. The base
 * constructor calls doRegisterTypes, so creating a BpmxBpmn builds the full model, standard types
 * first and these after them; init installs one such instance for the whole process. Some elements
 * are abstract parents (plugin, identity) and others extend a parent or another element, so a
 * place typed by the parent accepts any of its subtypes.
 */
package com.branovik.bpmx.core.model.bpmn;

import com.branovik.bpmx.core.model.bpmn.button.BpmxButton;
import com.branovik.bpmx.core.model.bpmn.button.BpmxButtons;
import com.branovik.bpmx.core.model.bpmn.common.*;
import com.branovik.bpmx.core.model.bpmn.flow.*;
import com.branovik.bpmx.core.model.bpmn.flow.initSetting.FieldSetting;
import com.branovik.bpmx.core.model.bpmn.flow.initSetting.FieldSettings;
import com.branovik.bpmx.core.model.bpmn.flow.initSetting.FormInitSetting;
import com.branovik.bpmx.core.model.bpmn.flow.initSetting.InitItem;
import com.branovik.bpmx.core.model.bpmn.plugin.BpmxPlugin;
import com.branovik.bpmx.core.model.bpmn.plugin.BpmxPlugins;
import com.branovik.bpmx.core.model.bpmn.plugin.reminder.Reminder;
import com.branovik.bpmx.core.model.bpmn.plugin.reminder.RemindersPlugin;
import com.branovik.bpmx.core.model.bpmn.plugin.restful.FlowNodeRestFul;
import com.branovik.bpmx.core.model.bpmn.plugin.restful.FlowNodeRestFulsPlugin;
import com.branovik.bpmx.core.model.bpmn.plugin.restful.GlobalRestFul;
import com.branovik.bpmx.core.model.bpmn.plugin.restful.GlobalRestFulsPlugin;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.*;
import com.branovik.bpmx.core.model.bpmn.printSetting.BpmxPrintSetting;
import com.branovik.bpmx.core.model.bpmn.sign.SignRule;

import org.camunda.bpm.model.bpmn.Bpmn;
import org.camunda.bpm.model.xml.ModelBuilder;
import org.camunda.bpm.model.xml.instance.ModelElementInstance;
import org.camunda.bpm.model.xml.type.ModelElementTypeBuilder;
import org.camunda.bpm.model.xml.type.ModelElementTypeBuilder.ModelTypeInstanceProvider;

/**
 * The BPMN model with the bpmx extension elements registered, so that Bpmn.readModelFromStream (and the
 * engine's repositoryService.getBpmnModelInstance, which calls it) returns them as typed instances.
 */
public class BpmxBpmn extends Bpmn {
    /**
     * Namespace URI of every element registered here; XML elements map to these types only under
     * exactly this URI.
     */
    public static final String NS = "http://bpmx.branovik.com/schema/1.0/bpmn";

    /** Replaces Bpmn.INSTANCE once; the model API documents that field as the point of customisation. */
    public static synchronized void init() {
        // The instanceof check makes repeated calls no-ops, and synchronized keeps two threads
        // from both building the model; an instance already of this type is kept as it is.
        if (!(Bpmn.INSTANCE instanceof BpmxBpmn)) {
            Bpmn.INSTANCE = new BpmxBpmn();
        }
    }

    @Override
    protected void doRegisterTypes(ModelBuilder b) {
        // super registers the standard BPMN and Camunda extension types; the bpmx types are added
        // to the same builder after them.
        super.doRegisterTypes(b);
        t(b, BpmxButtons.class, "buttons", BpmxButtons::new);
        t(b, BpmxButton.class, "button", BpmxButton::new);

        t(b, ConditionElement.class, "condition", ConditionElement::new);
        t(b, DescriptionElement.class, "description", DescriptionElement::new);
        t(b, ExecutorVarElement.class, "executorVar", ExecutorVarElement::new);
        t(b, FormElement.class, "form", FormElement::new);
        // mobileForm extends form, so wherever a form element is expected a mobileForm instance is
        // accepted as well.
        t(b, MobileFormElement.class, "mobileForm", MobileFormElement::new).extendsType(FormElement.class);
        t(b, RejectConfigElement.class, "rejectConfig", RejectConfigElement::new);
        t(b, SubjectRuleElement.class, "subjectRule", SubjectRuleElement::new);
        t(b, PropertyElement.class, "property", PropertyElement::new);
        t(b, ContentElement.class, "content", ContentElement::new);
        t(b, ParamsElement.class, "params", ParamsElement::new);
        t(b, UrlElement.class, "url", UrlElement::new);
        t(b, CallNodesElement.class, "callNodes", CallNodesElement::new);
        t(b, PlainMsgElement.class, "plainMsg", PlainMsgElement::new);
        t(b, SettingElement.class, "setting", SettingElement::new);
        t(b, CopySettingElement.class, "copySetting", CopySettingElement::new);

        t(b, BoList.class, "boList", BoList::new);
        t(b, BoDefElement.class, "boDef", BoDefElement::new);
        t(b, FlowNodeProperty.class, "flowNodeProperty", FlowNodeProperty::new);
        t(b, GlobalForm.class, "globalForm", GlobalForm::new);
        t(b, InstForm.class, "instForm", InstForm::new);
        t(b, ProcessProperty.class, "processProperty", ProcessProperty::new);
        t(b, Script.class, "script", Script::new);
        t(b, Scripts.class, "scripts", Scripts::new);
        t(b, StartConfig.class, "startConfig", StartConfig::new);
        t(b, TransformRule.class, "transformRule", TransformRule::new);
        t(b, TransformRules.class, "transformRules", TransformRules::new);
        t(b, VariableDef.class, "variableDef", VariableDef::new);
        t(b, VariableDefs.class, "variableDefs", VariableDefs::new);
        t(b, FormInitSetting.class, "formInitSetting", FormInitSetting::new);
        t(b, InitItem.class, "initItem", InitItem::new);
        t(b, FieldSettings.class, "fieldSettings", FieldSettings::new);
        t(b, FieldSetting.class, "fieldSetting", FieldSetting::new);

        // plugin is abstract and has no instance provider, so it is never created itself; it is
        // the base of the six elements startNewFlow, reminders, restFuls, globalRestFuls,
        // userAssign and userCopyTo, and an element typed as plugin can be any of them.
        b.defineType(BpmxPlugin.class, "plugin").namespaceUri(NS).abstractType().build();
        t(b, BpmxPlugins.class, "plugins", BpmxPlugins::new);
        t(b, StartNewFlow.class, "startNewFlow", StartNewFlow::new).extendsType(BpmxPlugin.class);
        t(b, RemindersPlugin.class, "reminders", RemindersPlugin::new).extendsType(BpmxPlugin.class);
        t(b, Reminder.class, "reminder", Reminder::new);
        t(b, FlowNodeRestFulsPlugin.class, "restFuls", FlowNodeRestFulsPlugin::new).extendsType(BpmxPlugin.class);
        t(b, FlowNodeRestFul.class, "restFul", FlowNodeRestFul::new);
        t(b, GlobalRestFulsPlugin.class, "globalRestFuls", GlobalRestFulsPlugin::new).extendsType(BpmxPlugin.class);
        // globalRestFul extends restFul rather than plugin, so a globalRestFul counts as a restFul
        // wherever that type is expected.
        t(b, GlobalRestFul.class, "globalRestFul", GlobalRestFul::new).extendsType(FlowNodeRestFul.class);
        t(b, UserAssignPlugin.class, "userAssign", UserAssignPlugin::new).extendsType(BpmxPlugin.class);
        t(b, UserCopyToPlugin.class, "userCopyTo", UserCopyToPlugin::new).extendsType(BpmxPlugin.class);
        t(b, UserRule.class, "userRule", UserRule::new);
        t(b, Calcs.class, "calcs", Calcs::new);
        // identity is abstract with no provider and is the base of user, group, sameNode and
        // hrScript, so one element typed as identity can be any of the four.
        b.defineType(BaseIdentityElement.class, "identity").namespaceUri(NS).abstractType().build();
        t(b, CalcsUser.class, "user", CalcsUser::new).extendsType(BaseIdentityElement.class);
        t(b, CalcsGroup.class, "group", CalcsGroup::new).extendsType(BaseIdentityElement.class);
        t(b, CalcsSameNode.class, "sameNode", CalcsSameNode::new).extendsType(BaseIdentityElement.class);
        t(b, CalcsHrScript.class, "hrScript", CalcsHrScript::new).extendsType(BaseIdentityElement.class);
        t(b, CusersMembers.class, "members", CusersMembers::new);
        t(b, CusersDimension.class, "dimension", CusersDimension::new);

        t(b, BpmxPrintSetting.class, "printSetting", BpmxPrintSetting::new);
        t(b, SignRule.class, "signRule", SignRule::new);
    }

    /** Registers an element of the bpmx namespace; a base type set on the returned builder applies when the model is built. */
    private static <T extends ModelElementInstance> ModelElementTypeBuilder t(ModelBuilder b, Class<T> type, String name,
                                                                            ModelTypeInstanceProvider<T> provider) {
        // Each type is bound to NS and to its provider, so reading an element such as buttons
        // creates the instance through the given constructor reference, e.g. BpmxButtons::new.
        ModelElementTypeBuilder builder = b.defineType(type, name).namespaceUri(NS).instanceProvider(provider);
        // Registration happens here, so callers that need no base type can ignore the returned
        // builder.
        builder.build();
        return builder;
    }
}
