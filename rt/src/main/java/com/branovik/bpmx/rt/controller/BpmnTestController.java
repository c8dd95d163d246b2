/*
 * Exposes GET endpoints under /bpmn-test that load a BPMN model and log the custom extension
 * elements found in it. The model comes either from the deployed process definition via
 * RepositoryService or from a .bpmn file read off the classpath. Each endpoint finds the process
 * element and one task element by id and reads typed extension children through
 * getElementsQuery().filterByType. It then prints their attributes with the SLF4J logger and
 * System.out. The private print helpers share only the logger and are called from the endpoints to
 * walk user rules, condition trees and form settings. Endpoints hold no state between calls, and
 * most reply with the plain text "ok" once logging finishes.
 */
package com.branovik.bpmx.rt.controller;

import cn.hutool.core.io.resource.ClassPathResource;
import cn.hutool.core.io.resource.ResourceUtil;

import com.branovik.bpmx.core.enums.FollowMode;
import com.branovik.bpmx.core.enums.VoteType;
import com.branovik.bpmx.core.model.bpmn.button.BpmxButton;
import com.branovik.bpmx.core.model.bpmn.button.BpmxButtons;
import com.branovik.bpmx.core.model.bpmn.common.ConditionElement;
import com.branovik.bpmx.core.model.bpmn.common.DescriptionElement;
import com.branovik.bpmx.core.model.bpmn.common.ExecutorVarElement;
import com.branovik.bpmx.core.model.bpmn.common.FormElement;
import com.branovik.bpmx.core.model.bpmn.common.MobileFormElement;
import com.branovik.bpmx.core.model.bpmn.common.RejectConfigElement;
import com.branovik.bpmx.core.model.bpmn.common.SubjectRuleElement;
import com.branovik.bpmx.core.model.bpmn.flow.BoList;
import com.branovik.bpmx.core.model.bpmn.flow.FlowNodeProperty;
import com.branovik.bpmx.core.model.bpmn.flow.GlobalForm;
import com.branovik.bpmx.core.model.bpmn.flow.InstForm;
import com.branovik.bpmx.core.model.bpmn.flow.ProcessProperty;
import com.branovik.bpmx.core.model.bpmn.flow.Script;
import com.branovik.bpmx.core.model.bpmn.flow.Scripts;
import com.branovik.bpmx.core.model.bpmn.flow.StartConfig;
import com.branovik.bpmx.core.model.bpmn.flow.StartNewFlow;
import com.branovik.bpmx.core.model.bpmn.flow.TransformRule;
import com.branovik.bpmx.core.model.bpmn.flow.TransformRules;
import com.branovik.bpmx.core.model.bpmn.flow.VariableDef;
import com.branovik.bpmx.core.model.bpmn.flow.VariableDefs;
import com.branovik.bpmx.core.model.bpmn.flow.initSetting.FieldSetting;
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
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.BaseIdentityElement;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.Calcs;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.CalcsGroup;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.CalcsHrScript;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.CalcsSameNode;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.CalcsUser;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.CusersDimension;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.CusersMembers;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.UserAssignPlugin;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.UserCopyToPlugin;
import com.branovik.bpmx.core.model.bpmn.plugin.userassign.UserRule;
import com.branovik.bpmx.core.model.bpmn.sign.SignRule;
import com.branovik.bpmx.core.util.BpmnModelInstanceUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.Parameters;
import io.swagger.v3.oas.annotations.enums.ParameterIn;
import io.swagger.v3.oas.annotations.tags.Tag;

import jakarta.annotation.Resource;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.camunda.bpm.engine.IdentityService;
import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.repository.ProcessDefinition;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.camunda.bpm.model.bpmn.instance.ExtensionElements;
import org.camunda.bpm.model.bpmn.instance.FlowNode;
import org.camunda.bpm.model.bpmn.instance.UserTask;
import org.camunda.bpm.model.xml.instance.ModelElementInstance;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Spring REST controller whose handlers each parse or fetch a model on every request; nothing is
 * cached between calls.
 */
@Tag(name = "Bpmn测试")
@RestController
@RequestMapping("/bpmn-test")
public class BpmnTestController {
    /**
     * Instance logger that every endpoint and print helper writes through; the format strings use
     * SLF4J {} placeholders.
     */
    private Logger logger = LoggerFactory.getLogger(BpmnTestController.class);

    /**
     * Camunda repository service used to find deployed process definitions and fetch their parsed
     * BPMN model.
     */
    @Resource
    RepositoryService repositoryService;
    /**
     * Injected identity service.
     */
    @Resource
    IdentityService identityService;

    /**
     * Logs the process-level properties and then the buttons, plugins and properties configured on
     * one user task of the latest active definition.
     */
    @Operation(summary = "获取节点按钮", description = "获取节点按钮")
    @Parameters({
            @Parameter(name = "pdKey", description = "流程定义", in = ParameterIn.QUERY),
            @Parameter(name = "taskDefinitionKey", description = "节点key", in = ParameterIn.QUERY),
    })
    @GetMapping("/getBpmButtons")
    public ResponseEntity<String> getBpmButtons(@RequestParam(value = "pdKey") Optional<String> pdKey,
                                                @RequestParam(value = "taskDefinitionKey") Optional<String> taskDefinitionKey) {
        // Spring passes Optional.empty for a missing query parameter, so an absent pdKey falls
        // back to "bpm-platform-process"; active() plus latestVersion() narrows the query to the
        // newest active version, so singleResult yields one definition or null.
        ProcessDefinition pd = repositoryService.createProcessDefinitionQuery().active()
                .processDefinitionKey(pdKey.orElse("bpm-platform-process")).latestVersion().singleResult();
        // With no matching active definition the caller gets a 404 and nothing is logged.
        if (pd == null) {
            return ResponseEntity.notFound().build();
        }
        System.out.println("流程定义id:" + pd.getId() + ",流程版本：" + pd.getVersion());

        // The model is fetched by definition id, so it reflects exactly the version the query
        // picked.
        BpmnModelInstance bpmnModelInstance = repositoryService.getBpmnModelInstance(pd.getId());
        System.out.println("================流程配置=========================");
        // In Camunda a process definition key is the id of the process element, so the same pdKey
        // value (or its default) is reused here as the element id.
        org.camunda.bpm.model.bpmn.instance.Process process = bpmnModelInstance.getModelElementById(pdKey.orElse("bpm-platform-process"));
        ExtensionElements extensionElements = process.getExtensionElements();

        // Process-level ProcessProperty extensions may occur more than once, so list() is used
        // rather than singleResult.
        List<ProcessProperty> propertys = extensionElements.getElementsQuery().filterByType(ProcessProperty.class).list();

        propertys.forEach(property -> {
            logger.info("property = rootFlowKey:{}", property.getRootProcDefKey());
            // Each camunda property is logged with its id, name, value, text and the value of a
            // "testId" attribute, which lets a test model carry an extra marker attribute.
            property.getCamundaProperties().forEach(obj -> logger.info("node->property:id:{}; name:{} ; val:{} ; text:{} ; AttributeValue:{}"
                    , obj.getId(), obj.getName(), obj.getValue(), obj.getTextContent(), obj.getAttributeValue("testId")));
        });
        System.out.println("================任务节点=========================");
        // The task id defaults to "say-hello" when taskDefinitionKey is absent; from here on
        // extensionElements points at the task's extensions instead of the process's.
        UserTask userTask = bpmnModelInstance.getModelElementById(taskDefinitionKey.orElse("say-hello"));
        extensionElements = userTask.getExtensionElements();
        // singleResult expects at most one BpmxButtons container on the task; its getBpmButtons
        // gives the individual buttons.
        BpmxButtons bpmButtons = extensionElements.getElementsQuery().filterByType(BpmxButtons.class).singleResult();
        Collection<BpmxButton> bpmButtonCollection = bpmButtons.getBpmButtons();
        logger.info("rootFlowKey:{}", bpmButtons.getRootProcDefKey());
        for (BpmxButton bpmButton : bpmButtonCollection) {
            logger.info("bpmButton = name:{} ; alias: {} ; ", bpmButton.getName(), bpmButton.getAlias());
        }
        // Only the runtime class of each plugin is logged here, which shows which concrete plugin
        // types the parser produced for the task.
        BpmxPlugins bpmPlugins = extensionElements.getElementsQuery().filterByType(BpmxPlugins.class).singleResult();
        Collection<BpmxPlugin> bpmPluginList = bpmPlugins.getBpmPlugins();
        for (BpmxPlugin bpmPlugin : bpmPluginList) {
            logger.info("bpmPlugin = name:{}", bpmPlugin.getClass());
        }

        // The same ProcessProperty query is repeated against the task's extensions, so properties
        // declared at node level are printed with the same format as the process-level ones.
        propertys = extensionElements.getElementsQuery().filterByType(ProcessProperty.class).list();
        propertys.forEach(property -> {
            logger.info("property = rootFlowKey:{}", property.getRootProcDefKey());
            property.getCamundaProperties().forEach(obj -> logger.info("node->property:id:{}; name:{} ; val:{} ; text:{} ; AttributeValue:{}"
                    , obj.getId(), obj.getName(), obj.getValue(), obj.getTextContent(), obj.getAttributeValue("testId")));
        });

        return ResponseEntity.ok("ok");
    }

    /**
     * Logs the countersign rule of one task: decision type, follow mode, vote type, vote amount
     * and the descriptions of its two user-assignment plugins.
     */
    @Operation(summary = "获取会签节点规则", description = "获取会签节点规则")
    @Parameters({
            @Parameter(name = "pdKey", description = "流程定义", in = ParameterIn.QUERY),
            @Parameter(name = "taskDefinitionKey", description = "节点key", in = ParameterIn.QUERY),
    })
    @GetMapping("/getSignRule")
    public ResponseEntity<String> getSignRule(@RequestParam(value = "pdKey") Optional<String> pdKey,
                                              @RequestParam(value = "taskDefinitionKey") Optional<String> taskDefinitionKey) {
        // pdKey defaults to "hqcs"; unlike getBpmButtons, a null result here does not end the
        // request, it only skips the version line.
        ProcessDefinition pd = repositoryService.createProcessDefinitionQuery().active()
                .processDefinitionKey(pdKey.orElse("hqcs")).latestVersion().singleResult();
        if (pd != null) {
            System.out.println("流程定义id:" + pd.getId() + ",流程版本：" + pd.getVersion());
        }

        // Yields null when no deployed definition was found, otherwise the deployed model.
        BpmnModelInstance bpmnModelInstance = pd == null ? null : repositoryService.getBpmnModelInstance(pd.getId());

        // The variable is then replaced by the model parsed from classpath resource
        // "process2.bpmn", so the task lookup below reads that file whatever pdKey names.
        bpmnModelInstance = Bpmn.readModelFromStream(ResourceUtil.getStream("process2.bpmn"));

        System.out.println("================任务节点=========================");
        // taskDefinitionKey defaults to "SignTask_01cxqww", the id of a task in process2.bpmn.
        UserTask userTask = bpmnModelInstance.getModelElementById(taskDefinitionKey.orElse("SignTask_01cxqww"));
        ExtensionElements extensionElements = userTask.getExtensionElements();
        // The SignRule extension is taken as a single element on the task.
        SignRule signRule = extensionElements.getElementsQuery().filterByType(SignRule.class).singleResult();
        com.branovik.bpmx.core.enums.DecideType decideType = signRule.getDecideType();
        FollowMode followMode = signRule.getFollowMode();
        VoteType voteType = signRule.getVoteType();
        // voteAmount is a boxed Integer and the logger formats a null as "null".
        Integer voteAmount = signRule.getVoteAmount();

        logger.info("decideType:{},followMode:{},voteType:{},voteAmount:{}", decideType, followMode, voteType, voteAmount);
        // The rule carries two separate user-assignment plugins, one for who may add signers and
        // one read through getOneticketUserAssign; both go through printlog, which logs only rule
        // descriptions.
        UserAssignPlugin allowAddSignUserAssign = signRule.getAllowAddSignUserAssign();
        UserAssignPlugin oneticketUserAssign = signRule.getOneticketUserAssign();
        printlog(allowAddSignUserAssign);
        printlog(oneticketUserAssign);

        return ResponseEntity.ok("ok");
    }

    /**
     * Logs the user rules of every user-assignment plugin on task "UserTask_043do24" of
     * process2.bpmn; the handler reads no request parameters.
     */
    @Operation(summary = "获取人员配置", description = "获取人员配置")
    @Parameters({
            @Parameter(name = "pdKey", description = "流程定义", in = ParameterIn.QUERY),
            @Parameter(name = "taskDefinitionKey", description = "节点key", in = ParameterIn.QUERY),
    })
    @GetMapping("/getUserAssign")
    public ResponseEntity<String> getUserAssign() {
        // The model is parsed fresh from the classpath on each call.
        BpmnModelInstance bpmnModelInstance = Bpmn.readModelFromStream(ResourceUtil.getStream("process2.bpmn"));

        System.out.println("================任务节点=========================");
        UserTask userTask = bpmnModelInstance.getModelElementById("SignTask_01cxqww");
        // Plugins are looked up by the task id through BpmnModelInstanceUtil instead of querying
        // the task's extension elements directly.
        BpmxPlugins bpmxPlus = BpmnModelInstanceUtil.getBpmxPlugins(bpmnModelInstance,"UserTask_043do24");
        Collection<BpmxPlugin> bpmPlugins = bpmxPlus.getBpmPlugins();
        for (BpmxPlugin bpmPlugin : bpmPlugins) {
            logger.info("bpmPlugin = name:{}", bpmPlugin.getClass());
            // Pattern-matching instanceof both tests and binds the plugin; other plugin types are
            // only logged by class.
            if(bpmPlugin instanceof  UserAssignPlugin userAssignPlugin){
                printUserRule(userAssignPlugin.getUserRules());
            }
        }

        return ResponseEntity.ok("ok");
    }

    /**
     * Walks nearly every process-level and task-level extension in one model file and logs it:
     * forms, business objects, process properties, variables, plugins, buttons, node properties,
     * transform rules, scripts and form-init settings.
     */
    @Operation(summary = "获取流程配置", description = "获取流程配置")
    @Parameters({
            @Parameter(name = "processDefinitionKey", description = "流程定义", in = ParameterIn.QUERY),
            @Parameter(name = "taskDefinitionKey", description = "节点key", in = ParameterIn.QUERY),
    })
    @GetMapping("/getFlowProperty")
    public ResponseEntity<String> getFlowProperty(@RequestParam(value = "processDefinitionKey") Optional<String> processDefinitionKey,
                                                  @RequestParam(value = "taskDefinitionKey") Optional<String> taskDefinitionKey) {
        // processDefinitionKey is used as a classpath resource path here, not as a definition key,
        // and defaults to "process2.bpmn"; it goes through getClassPathStream, which rejects paths
        // with a ".." segment.
        BpmnModelInstance bpmnModelInstance = Bpmn.readModelFromStream(getClassPathStream(processDefinitionKey.orElse("process2.bpmn")));
        System.out.println("================流程配置=========================");
        // The process element id is fixed to "hqcs2", so the file passed in must contain a process
        // with that id.
        org.camunda.bpm.model.bpmn.instance.Process process = bpmnModelInstance.getModelElementById("hqcs2");
        ExtensionElements processExtensionElements = process.getExtensionElements();
        //全局表单
        List<GlobalForm> globalForms = processExtensionElements.getElementsQuery().filterByType(GlobalForm.class).list();
        // Each global form carries both a desktop and a mobile form element, logged with the same
        // five fields.
        globalForms.forEach(item -> {
            FormElement form = item.getFormElment();
            logger.info("form = formExtraConf:{} ; formValue: {} ; helpFile:{} ;name:{} ;type:{} ;", form.getFormExtraConf()
                    , form.getFormValue(), form.getHelpFile(), form.getName(), form.getType());

            MobileFormElement mobileForm = item.getMobileFormElment();
            logger.info("mobileForm = formExtraConf:{} ; formValue: {} ; helpFile:{} ;name:{} ;type:{} ;", mobileForm.getFormExtraConf()
                    , mobileForm.getFormValue(), mobileForm.getHelpFile(), mobileForm.getName(), mobileForm.getType());

        });

        //实例表单
        List<InstForm> instForms = processExtensionElements.getElementsQuery().filterByType(InstForm.class).list();
        // Instance forms have the same desktop/mobile pair as global forms and are logged the same
        // way.
        instForms.forEach(item -> {
            FormElement form = item.getFormElment();
            logger.info("form = formExtraConf:{} ; formValue: {} ; helpFile:{} ;name:{} ;type:{} ;", form.getFormExtraConf()
                    , form.getFormValue(), form.getHelpFile(), form.getName(), form.getType());

            MobileFormElement mobileForm = item.getMobileFormElment();
            logger.info("mobileForm = formExtraConf:{} ; formValue: {} ; helpFile:{} ;name:{} ;type:{} ;", mobileForm.getFormExtraConf()
                    , mobileForm.getFormValue(), mobileForm.getHelpFile(), mobileForm.getName(), mobileForm.getType());
        });

        //业务对象
        List<BoList> boList = processExtensionElements.getElementsQuery().filterByType(BoList.class).list();
        // Each BoList logs its save mode and then every business-object definition inside it with
        // its required flag, name and key.
        boList.forEach(item -> {
            logger.info("boList = saveMode:{} ;", item.getSaveMode());
            item.getBoDefElements().forEach(obj -> logger.info("boDef required: {} ; name: {} ; key: {} ;", obj.getRequired(), obj.getName(), obj.getKey()));
        });

        //流程属性
        ProcessProperty property = processExtensionElements.getElementsQuery().filterByType(ProcessProperty.class).singleResult();
        // One log call covers all process properties; the three trailing element arguments log an
        // empty string when the element is absent.
        logger.info("property = rootFlowKey:{}, allowExecutorEmpty:{}, dateType:{}, dueTime:{}, msgConfig:{}, skipExecutorEmpty:{}, " +
                        "skipRules:{}, testNotifyType:{}, startNotifyType:{}, archiveNotifyType:{}, notifyType:{}, skipFirstNode:{}, " +
                        "firstNodeUserAssign:{}, skipSameUser:{}, allowCopyTo:{}, allowTransTo:{}, useMainForm:{}, doneDataVersion:{}, " +
                        "allowReference:{}, allowRefCounts:{}, allowSignet:{}, checkLimit:{}, startLimit:{}, endRevoke:{}, subjectRuleElement:{}, descriptionElement:{}, copySettingElement:{}"

                , property.getRootProcDefKey(), property.isAllowExecutorEmpty(), property.getDateType()
                , property.getDueTime(), property.getMsgConfig(), property.isSkipExecutorEmpty(), property.getSkipRules()
                , property.getTestNotifyType(), property.getStartNotifyType(), property.getArchiveNotifyType(), property.getNotifyType()
                , property.isSkipFirstNode(), property.isFirstNodeUserAssign(), property.isSkipSameUser(), property.isAllowCopyTo()
                , property.isAllowTransTo(), property.getUseMainForm(), property.getDoneDataVersion(), property.isAllowReference(), property.getAllowRefCounts()
                , property.getAllowSignet(), property.getCheckLimit(), property.getStartLimit(), property.isEndRevoke()
                , property.getSubjectRuleElement() == null ? "" : property.getSubjectRuleElement().getTextContent().toString()
                , property.getDescriptionElement() == null ? "" : property.getDescriptionElement().getTextContent().toString()
                , property.getCopySettingElement() == null ? "" : property.getCopySettingElement().getTextContent().toString()
        );

        // The subject rule is read a second time through BpmnModelInstanceUtil, so the direct
        // getter above and the helper can be compared in the log.
        SubjectRuleElement subjectRuleElement = BpmnModelInstanceUtil.getProcessPropertyElement(property, SubjectRuleElement.class);
        if (subjectRuleElement != null) {
            logger.info("subjectRule: {}", subjectRuleElement.getTextContent());
        }

        //流程变量
        VariableDefs variableDefs = processExtensionElements.getElementsQuery().filterByType(VariableDefs.class).singleResult();
        // Each variable definition logs its name, key, type, default value, required flag and
        // description text.
        Collection<VariableDef> variableDefCollection = variableDefs.getVariableDef();
        variableDefCollection.forEach(item -> logger.info("VariableDef: name: {}, key: {}, type: {}, defaultVal: {}, isRequired: {}, description: {}"
                , item.getName(), item.getKey(), item.getType(), item.getDefaultVal(), item.isIsRequired(), item.getDescriptionElement().getTextContent()));

        //bpmx插件
        BpmxPlugins bpmxPlugins = BpmnModelInstanceUtil.getBpmxPlugins(processExtensionElements);
        // Process-level plugins are obtained from the process's extension elements; only
        // GlobalRestFulsPlugin gets its contents printed, other types show just their class.
        Collection<BpmxPlugin> bpmPlugins = bpmxPlugins.getBpmPlugins();
        bpmPlugins.forEach(bpmPlugin -> {
            logger.info("bpmPlugin = name:{}", bpmPlugin.getClass());
            if (bpmPlugin instanceof GlobalRestFulsPlugin globalRestFulsPlugin) {
                //全局RestFul插件
                Collection<GlobalRestFul> globalRestFuls = globalRestFulsPlugin.getGlobalRestFuls();
                // Each global REST entry logs its alias plus the text of its description, URL and
                // call-nodes child elements.
                globalRestFuls.forEach(item -> logger.info("GlobalRestFul: apiAlias: {}, desc: {}, url: {}, callNodes: {}"
                        , item.getApiAlias(), item.getDescElement().getTextContent(), item.getUrlElement().getTextContent(), item.getCallNodesElement().getTextContent()));

            }
        });
        System.out.println("================任务节点=========================");
        // The node id defaults to "UserTask_043do24"; the cast means the id must name a UserTask.
        UserTask userTask = (UserTask) bpmnModelInstance.getModelElementById(taskDefinitionKey.orElse("UserTask_043do24"));
        ExtensionElements nodeExtensionElements = userTask.getExtensionElements();
        // A node-level form is optional, hence the null check before logging it.
        FormElement nodeForm = nodeExtensionElements.getElementsQuery().filterByType(FormElement.class).singleResult();
        if (nodeForm != null) {
            logger.info("nodeForm = formValue:{} ; name: {} ; type: {}", nodeForm.getFormValue(), nodeForm.getName(), nodeForm.getType());
        }

        BpmxButtons bpmButtons = nodeExtensionElements.getElementsQuery().filterByType(BpmxButtons.class).singleResult();
        Collection<BpmxButton> bpmButtonCollection = bpmButtons.getBpmButtons();
        logger.info("rootFlowKey:{}", bpmButtons.getRootProcDefKey());
        for (BpmxButton bpmButton : bpmButtonCollection) {
            logger.info("bpmButton = name:{} ; alias: {} ; ", bpmButton.getName(), bpmButton.getAlias());
            // Only the button whose alias equals "reject" carries a reject configuration, so its
            // modes are logged just for that button; the constant-first equals also handles a null
            // alias.
            if("reject".equals(bpmButton.getAlias())){
                RejectConfigElement rejectConfig = bpmButton.getRejectConfigElement();
                logger.info("rejectConfig rejectMode: {}, defaultRejectMode: {}, rejectRecallMode: {}, defaultRejectRecallMode: {}"
                        , rejectConfig.getRejectMode(), rejectConfig.getDefaultRejectMode(), rejectConfig.getRejectRecallMode(), rejectConfig.getDefaultRejectRecallMode());
            }
        }

        FlowNodeProperty flowNodeProperty = nodeExtensionElements.getElementsQuery().filterByType(FlowNodeProperty.class).singleResult();
        logger.info("rootFlowKey:{}", flowNodeProperty.getRootProcDefKey());
        // backMode is logged twice, once through the typed getter and once by attribute name
        // through BpmnModelInstanceUtil, which shows whether both lookups agree.
        logger.info("flowNodeProperty = allowExecutorEmpty:{} ; backMode: {} ; ", flowNodeProperty.isAllowExecutorEmpty(), flowNodeProperty.getBackMode());
        String backMode = BpmnModelInstanceUtil.getFlowNodePropertyAttributeValue(flowNodeProperty, "backMode");
        logger.info("backMode: {}", backMode);

        //流转规则
        TransformRules transformRules = nodeExtensionElements.getElementsQuery().filterByType(TransformRules.class).singleResult();
        Collection<TransformRule> transFormRule = transformRules.getTransformRule();
        // Each transform rule logs its name, the text of its condition element and its target
        // node.
        transFormRule.forEach(item -> logger.info("TransformRule = name: {}, condition:{}, targetnode:{}", item.getName(), item.getConditionElement().getTextContent(), item.getTargetNode()));

        //脚本
        Scripts scripts = nodeExtensionElements.getElementsQuery().filterByType(Scripts.class).singleResult();
        Collection<Script> scriptCollection = scripts.getScript();
        // Each script logs its type and the text of its content element.
        scriptCollection.forEach(item -> logger.info("Script = scriptType: {}, content:{}", item.getScriptType(), item.getContentElement().getTextContent()));

        //流程变量
        VariableDefs nodeVariableDefs = nodeExtensionElements.getElementsQuery().filterByType(VariableDefs.class).singleResult();
        Collection<VariableDef> nodeVariableDefCollection = nodeVariableDefs.getVariableDef();
        // Same format as the process-level variables, tagged nodeVariableDef so the two sets can
        // be told apart in the log.
        nodeVariableDefCollection.forEach(item -> logger.info("nodeVariableDef: name: {}, key: {}, type: {}, defaultVal: {}, isRequired: {}, description: {}",
                item.getName(), item.getKey(), item.getType(), item.getDefaultVal(), item.isIsRequired(), item.getDescriptionElement().getTextContent()));

        //表单初始化
        FormInitSetting formInitSetting = nodeExtensionElements.getElementsQuery().filterByType(FormInitSetting.class).singleResult();
        // Every init item holds eight setting groups, one per action: prev, save, agree, reject,
        // oppose, add-sign, roam and consult; each group's field settings are logged under that
        // label.
        Collection<InitItem> initItems = formInitSetting.getInitItem();
        initItems.forEach(item -> {
            printFieldSetting("prevSetting", item.getPrevSetting().getFieldSetting());
            printFieldSetting("saveSetting", item.getSaveSetting().getFieldSetting());
            printFieldSetting("agreeSetting", item.getAgreeSetting().getFieldSetting());
            printFieldSetting("rejectSetting", item.getRejectSetting().getFieldSetting());
            printFieldSetting("opposeSetting", item.getOpposeSetting().getFieldSetting());
            printFieldSetting("addSignSetting", item.getAddSignSetting().getFieldSetting());
            printFieldSetting("roamSetting", item.getRoamSetting().getFieldSetting());
            printFieldSetting("consultSetting", item.getConsultSetting().getFieldSetting());
        });

        //bpmx插件
        BpmxPlugins flowNodeBpmxPlugins = BpmnModelInstanceUtil.getBpmxPlugins(bpmnModelInstance,taskDefinitionKey.orElse("UserTask_043do24"));
        // Node-level plugins are fetched by task id, the same id used for the userTask lookup
        // above.
        Collection<BpmxPlugin> flowNodebpmnBpmxPlugins = flowNodeBpmxPlugins.getBpmPlugins();
        flowNodebpmnBpmxPlugins.forEach(flowNodeBpmPlugin -> {
            logger.info("flowNodeBpmPlugin = name:{}", flowNodeBpmPlugin.getClass());
            // The else-if chain means a plugin is printed by the first branch whose type matches
            // and by no other.
            if (flowNodeBpmPlugin instanceof FlowNodeRestFulsPlugin flowNodeRestFulsPlugin) {
                //节点RestFul插件
                Collection<FlowNodeRestFul> flowNodeRestFuls = flowNodeRestFulsPlugin.getRestFuls();
                flowNodeRestFuls.forEach(item -> logger.info("flowNodeRestFul: apiAlias: {}, desc: {}, url: {}"
                        , item.getApiAlias(), item.getDescElement().getTextContent(), item.getUrlElement().getTextContent()));
            } else if (flowNodeBpmPlugin instanceof RemindersPlugin remindersPlugin) {
                //提醒插件
                Collection<Reminder> reminders = remindersPlugin.getReminders();
                // Reminders log their name, related node id and event, and the text of the plain
                // message element.
                reminders.forEach(item -> logger.info("Reminder: name: {}, relNodeId: {}, relNodeEvent: {}, plainMsg: {}"
                        , item.getName(), item.getRelNodeId(), item.getRelNodeEvent(), item.getPlainMsgElement().getTextContent()));
            } else if (flowNodeBpmPlugin instanceof UserCopyToPlugin userCopyPlugin) {
                //用户抄送插件
                printUserRule(userCopyPlugin.getUserRules());
            } else if (flowNodeBpmPlugin instanceof StartNewFlow startNewFlow) {
                //顶层启动新流程执行插件
                Collection<StartConfig> startConfig = startNewFlow.getStartConfig();
                // A start-new-flow plugin can hold several start configs; each logs its condition
                // text and then its user rules through printUserRule.
                startConfig.forEach(item -> {
                    logger.info("startConfig name:{}, condition:{}", item.getName(), item.getConditionElement().getTextContent());
                    printUserRule(item.getUserRules());
                });
            }
        });
        return ResponseEntity.ok("ok");
    }

    /**
     * Opens a classpath resource as a stream for the caller to read; the path is checked before
     * any stream is opened.
     */
    private InputStream getClassPathStream(String resourcePath) {
        ClassPathResource resource = new ClassPathResource(resourcePath);
        String path = resource.getPath();
        // Wrapping the path in slashes lets one contains test catch ".." at the start, middle or
        // end: a path of "../x" becomes "/../x/" and "a/.." becomes "/a/../", both rejected, while
        // "x..y" becomes "/x..y/" and passes.
        if (path == null || ("/" + path + "/").contains("/../")) {
            throw new IllegalArgumentException("Invalid resource path: " + resourcePath);
        }
        return resource.getStream();
    }

    /**
     * Logs each field setting's description and setting text under the given label.
     */
    private void printFieldSetting(String type, Collection<FieldSetting> fieldSettings) {
        // The label is concatenated into the format string, so braces in it would act as
        // placeholders; every caller passes a fixed label without braces.
        fieldSettings.forEach(setting -> logger.info(type + ": description: {}, setting: {}", setting.getDescription(), setting.getSettingElement().getTextContent()));
    }

    /**
     * Logs a condition tree depth first: a node's junction comes first, then each child in full,
     * then the node's own rule fields, description, script and executor variable. A null condition
     * logs nothing, which also ends the recursion. For a group with two leaf children the order is
     * group junction, child one, child two, then the group's own fields.
     */
    private void printCondition(ConditionElement condition) {
        if (condition != null) {
            logger.info("junction: {}", condition.getJunction());
            Collection<ConditionElement> conditions = condition.getConditions();
            if (!conditions.isEmpty()) {
                conditions.forEach(this::printCondition);
            }
            logger.info("ruleType: {}, style: {}, indexStr: {}, expression: {}, dataType: {}"
                    , condition.getRuleType(), condition.getStyle(), condition.getIndexStr(), condition.getExpression(), condition.getDataType());
            DescriptionElement description = condition.getConDescElement();
            // Description and script are optional children, so an absent one logs an empty string
            // rather than being skipped.
            logger.info("description: {}", description != null ? description.getTextContent() : "");
            Script script = condition.getScriptElement();
            logger.info("script: {}", script != null ? script.getTextContent() : "");
            ExecutorVarElement executorVar = condition.getExecutorVarElement();
            // The executor variable is only logged when present; it carries executor type, value,
            // name, source and the user/group value types and dimension.
            if (executorVar != null) {
                logger.info("executorVar executorType: {}, value: {}, name: {}, source: {}, userValType: {}, valueText: {}, groupValType: {}, dimension: {}",
                        executorVar.getExecutorType(), executorVar.getValue(), executorVar.getName(), executorVar.getSource(), executorVar.getUserValType(), executorVar.getValueText(), executorVar.getGroupValType(), executorVar.getDimension());
            }
        }
    }

    /**
     * For each user rule, logs its description and condition mode, then its condition tree through
     * printCondition, then every identity element of its calcs. Each element's concrete type
     * decides the extra details printed.
     */
    private void printUserRule(Collection<UserRule> userRules) {
        userRules.forEach(userRule -> {
            Calcs calcs = userRule.getCalcs();
            logger.info("userRule Description : {},conditionMode: {}", userRule.getDescriptionElement().getTextContent(), userRule.getConditionMode());
            logger.info("================人员规则配置================");
            ConditionElement condition = userRule.getConditionElement();
            this.printCondition(condition);

            // Identity elements are polymorphic; the type name from the model schema is logged for
            // every element before the type-specific branches.
            Collection<BaseIdentityElement> baseIdentityElements = calcs.getBaseIdentityElement();
            baseIdentityElements.forEach(baseIdentityElement -> {
                logger.info("element type name  : {}", baseIdentityElement.getElementType().getTypeName());
                // A user calc may list explicit members and a dimension; both are optional and
                // guarded by null checks.
                if (baseIdentityElement instanceof CalcsUser calcsUser) {
                    String source = calcsUser.getSource();
                    logger.info("calcsUser Extrac = {},logicCal={},  source = {}", calcsUser.getExtract(), calcsUser.getLogicCal(), source);
                    Collection<CusersMembers> membersCollection = calcsUser.getMembersCollection();
                    if (membersCollection != null) {
                        membersCollection.forEach(cusersMembers -> {
                            logger.info("members account:{},userId:{},userName:{}"
                                    , cusersMembers.getAccount(), cusersMembers.getUserId(), cusersMembers.getUserName());
                        });
                    }
                    CusersDimension cusersDimension = calcsUser.getCusersDimension();
                    if (cusersDimension != null) {
                        logger.info("cusersDimension id:{},name:{}", cusersDimension.getId(), cusersDimension.getName());
                    }
                }

                // The type checks are independent ifs rather than else-if, so an element that
                // matched more than one type would be logged by each matching branch.
                if (baseIdentityElement instanceof CalcsGroup calcsGroup) {
                    logger.info("calcsGroup groupCode{},groupName:{}", calcsGroup.getGroupCode(), calcsGroup.getGroupName());
                }
                if (baseIdentityElement instanceof CalcsSameNode calcsSameNode) {
                    logger.info("calcsSameNode nodeId: {}", calcsSameNode.getNodeId());
                }
                // HR script calcs log their script id and the text of the content, params and
                // description children.
                if (baseIdentityElement instanceof CalcsHrScript calcsHrScript) {
                    logger.info("calcsHrScript scriptId: {},content: {},params:{},descript:{}"
                            , calcsHrScript.getScriptId(), calcsHrScript.getContentElement().getTextContent(), calcsHrScript.getParamsElement().getTextContent(), calcsHrScript.getDescription().getTextContent());
                }
            });
        });
    }

    /**
     * Logs only the description text of each rule in one user-assignment plugin, a shorter form
     * than printUserRule.
     */
    private void printlog(UserAssignPlugin userAssignPlugin) {
        Collection<UserRule> userRules = userAssignPlugin.getUserRules();
        userRules.forEach(userRule -> {
            logger.info("userRule Description: {} ; ", userRule.getDescriptionElement().getTextContent());
        });
    }


    /**
     * Reads process3.bpmn from the classpath and looks up task "UserTask_1c6q0qx" through
     * BpmnModelInstanceUtil; the pdKey and taskDefinitionKey parameters are accepted but not read.
     */
    @Operation(summary = "获取内部子流程节点", description = "获取内部子流程节点")
    @Parameters({
            @Parameter(name = "pdKey", description = "流程定义", in = ParameterIn.QUERY),
            @Parameter(name = "taskDefinitionKey", description = "节点key", in = ParameterIn.QUERY),
    })
    @GetMapping("/getSubProcessElement")
    public ResponseEntity<String> getSubProcessElement(@RequestParam(value = "pdKey") Optional<String> pdKey,
                                                       @RequestParam(value = "taskDefinitionKey") Optional<String> taskDefinitionKey) {
        //未启动的，使用读取 流程定义
        String sonProcessNodeId = "UserTask_1c6q0qx"; //子流程内的任务节点id
        BpmnModelInstance bpmnModelInstance = Bpmn.readModelFromStream(ResourceUtil.getStream("process3.bpmn"));
        // Lookup goes through BpmnModelInstanceUtil.getModelElementInstance with the fixed id
        // rather than through a request parameter.
        ModelElementInstance modelElementInstance = BpmnModelInstanceUtil.getModelElementInstance(bpmnModelInstance,sonProcessNodeId);
        System.out.println("================任务节点=========================");
        // The cast requires the element to be a UserTask; its name is printed and appended to the
        // response body, so a success reply reads "ok" followed by the task name.
        UserTask userTask = (UserTask) modelElementInstance;
        System.out.println("测试获取外部子流程节点"+userTask.getName());

        return ResponseEntity.ok("ok"+userTask.getName());
    }


    /**
     * Logs the flow nodes reached after a given task, gathered by BpmnModelInstanceUtil, and then
     * the next UserTask nodes.
     */
    @Operation(summary = "获取指定节点后续所有用户节点和结束事件", description = "获取指定节点后续所有用户节点和结束事件")
    @GetMapping("/getAfterUserTasksAndEndEvents")
    public ResponseEntity<String> getAfterUserTasksAndEndEvents(@RequestParam(value = "defKey") Optional<String> defKey,
                                               @RequestParam(value = "taskDefinitionKey") Optional<String> taskDefinitionKey) {
        // defKey is matched as a process definition id, not a key, and defaults to "1"; only an
        // active definition is accepted.
        ProcessDefinition pd = repositoryService.createProcessDefinitionQuery().active()
                .processDefinitionId(defKey.orElse("1")).singleResult();
        // A missing or suspended definition yields a 404.
        if (pd == null) {
            return ResponseEntity.notFound().build();
        }

        // The model is loaded through BpmnModelInstanceUtil by definition id rather than through
        // repositoryService directly.
        BpmnModelInstance bpmnModelInstance = BpmnModelInstanceUtil.getBpmnModelInstance(pd.getId());
        // taskDefinitionKey has no fallback: Optional.get needs the parameter present, otherwise
        // NoSuchElementException is thrown.
        ModelElementInstance modelElementInstance = BpmnModelInstanceUtil.getModelElementInstance(bpmnModelInstance, taskDefinitionKey.get());
        // results starts empty and is filled in place by the util call below; the element is cast
        // to FlowNode, so the id must name a flow node.
        List<FlowNode> results = new ArrayList<>();
        BpmnModelInstanceUtil.getAfterUserTasksAndEndEvents((FlowNode) modelElementInstance,results);
        results.forEach(e-> logger.info("后续所有节点：flowNode name={}, id={}, type={}",e.getName(),e.getId(),e.getElementType().getTypeName()));

        // Here the util returns its own list, filtered by the UserTask class passed in.
        List<FlowNode> nextFlowNodes = BpmnModelInstanceUtil.getNextFlowNodes((FlowNode) modelElementInstance, UserTask.class);
        nextFlowNodes.forEach(e-> logger.info("下一个节点：flowNode name={}, id={}, type={}",e.getName(),e.getId(),e.getElementType().getTypeName()));

        // Both lists go to the log only; the reply body stays "ok".
        return ResponseEntity.ok("ok");
    }
}
