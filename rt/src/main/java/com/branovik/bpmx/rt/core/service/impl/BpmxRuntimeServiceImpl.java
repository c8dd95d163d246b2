/*
 * Implements the runtime service on the Camunda engine. Engine services drive the running
 * instance, while ProcinstEntity rows and HiTaskEntity history records mirror its status and each
 * handling step. Starting, revoking, ending and completing each write a history record for the
 * current user through fillHi, then move the engine. The page-data methods read the definition,
 * form, variables and history back out. Instance status moves among draft, running, revoke, back,
 * end and manual end, and isAlive counts running, revoke and back as live. The whole class runs in
 * one transaction.
 */
package com.branovik.bpmx.rt.core.service.impl;

import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.IoUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.auth.context.AuthenticationContextUtil;
import com.branovik.base.auth.model.userdetails.AuthUserDetails;
import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.bpmx.core.enums.dict.CommentStatusEnum;
import com.branovik.bpmx.core.enums.DecideType;
import com.branovik.bpmx.core.enums.FollowMode;
import com.branovik.bpmx.core.enums.FormDeviceEnum;
import com.branovik.bpmx.core.enums.VoteType;
import com.branovik.bpmx.core.mapstruct.ProcdefEntityConvert;
import com.branovik.bpmx.core.model.bpmn.button.BpmxButtons;
import com.branovik.bpmx.core.model.bpmn.common.FormElement;
import com.branovik.bpmx.core.model.bpmn.common.SubjectRuleElement;
import com.branovik.bpmx.core.model.bpmn.flow.ProcessProperty;
import com.branovik.bpmx.core.model.bpmn.sign.SignRule;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.persistence.entity.HiTaskEntity;
import com.branovik.bpmx.core.persistence.entity.ProcdefEntity;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.service.BpmxCommentService;
import com.branovik.bpmx.core.service.BpmxTaskService;
import com.branovik.bpmx.core.service.HiTaskService;
import com.branovik.bpmx.core.service.ProcdefService;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.core.util.BpmnModelInstanceUtil;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.vo.task.TaskMessageVO;
import com.branovik.bpmx.rt.core.listener.BpmxTaskSyncPlugin;
import com.branovik.bpmx.rt.core.service.BpmxRuntimeService;
import com.branovik.bpmx.rt.core.util.BpmUtil;
import com.branovik.bpmx.rt.core.vo.FlowImageVO;
import com.branovik.bpmx.rt.core.vo.InstPageParamVO;
import com.branovik.bpmx.rt.core.vo.InstanceActionBaseVO;
import com.branovik.bpmx.rt.core.vo.ProcessPageDataVO;
import com.branovik.bpmx.rt.core.vo.StartPageParamVO;
import com.branovik.bpmx.rt.core.vo.StartProcessParamVO;
import com.branovik.bpmx.rt.core.vo.TaskActionBaseVO;
import com.branovik.bpmx.rt.core.vo.TaskCompleteResultVO;
import com.branovik.bpmx.rt.core.vo.TaskCompleteVO;
import com.branovik.bpmx.rt.core.vo.TaskPageDataVO;
import com.branovik.bpmx.rt.core.vo.TaskPageParamVO;

import jakarta.annotation.Resource;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.camunda.bpm.engine.FormService;
import org.camunda.bpm.engine.HistoryService;
import org.camunda.bpm.engine.RepositoryService;
import org.camunda.bpm.engine.RuntimeService;
import org.camunda.bpm.engine.TaskService;
import org.camunda.bpm.engine.history.HistoricActivityInstance;
import org.camunda.bpm.engine.runtime.ProcessInstance;
import org.camunda.bpm.engine.runtime.ProcessInstantiationBuilder;
import org.camunda.bpm.engine.task.Task;
import org.camunda.bpm.engine.variable.Variables;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.camunda.bpm.model.bpmn.instance.SequenceFlow;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * rollbackFor = Exception.class makes checked exceptions roll back as well, so a failed engine
 * call undoes the procinst and history writes made earlier in the same call.
 */
@Service
@Transactional(rollbackFor = Exception.class)
public class BpmxRuntimeServiceImpl implements BpmxRuntimeService {
    /**
     * These are the keys of the comment statuses that count as real handling. They decide whether
     * a starter may still revoke, and which auditor a rejected node returns to.
     */
    private static final List<String> DONE = BpmxCommentService.DONE_STATUS.stream().map(CommentStatusEnum::getKey).toList();

    @Resource
    RuntimeService runtimeService;
    @Resource
    TaskService taskService;
    @Resource
    RepositoryService repositoryService;
    @Resource
    HistoryService historyService;
    @Resource
    FormService formService;
    @Resource
    ProcdefService procdefService;
    @Resource
    ProcinstService procinstService;
    @Resource
    BpmxTaskService bpmxTaskService;
    @Resource
    HiTaskService hiTaskService;
    @Resource
    ProcdefEntityConvert procdefEntityConvert;
    /**
     * The comment service is only used through ifAvailable, so completion still works when no
     * BpmxCommentService bean exists.
     */
    @Resource
    ObjectProvider<BpmxCommentService> commentService;

    @Override
    public ProcessInstance startProcessInstance(StartProcessParamVO param) {
        // getAndValidate resolves the definition by id or by key, whichever param carries.
        ProcdefEntity def = procdefService.getAndValidate(param.getDefId(), param.getDefKey());
        BpmUtil.checkDefForbidStatus(def.getId(), null, null);
        // A non-blank instId means the start comes from a saved draft; validateDraft throws unless
        // it is the caller's own draft.
        ProcinstEntity draft = StrUtil.isBlank(param.getInstId()) ? null : validateDraft(param.getInstId());
        // Form data falls back to the draft's saved data only when the param gives none and a
        // draft exists.
        String data = StrUtil.isBlank(param.getDataStr()) && draft != null ? draft.getFormData() : param.getDataStr();
        // Variables are built from the form data first, so explicit param variables override form
        // fields with the same name.
        Map<String, Object> vars = new HashMap<>(BpmUtil.dataVars(data));
        if (param.getVariables() != null) {
            vars.putAll(param.getVariables());
        }
        // Draft values only fill blanks in param, so the caller's subject, business key and urgent
        // state win. This runs before the subject is resolved, so a draft subject is kept and not
        // regenerated.
        if (draft != null) {
            param.setSubject(StrUtil.blankToDefault(param.getSubject(), draft.getSubject()));
            param.setBusinessKey(StrUtil.blankToDefault(param.getBusinessKey(), draft.getBusinessKey()));
            param.setUrgentState(param.getUrgentState() == null ? draft.getUrgentState() : param.getUrgentState());
        }
        // The subject rule is evaluated even when a subject is supplied, because subject(...) is
        // an argument. Transient variables are added only afterwards, so they cannot feed the
        // rule.
        String subject = StrUtil.blankToDefault(param.getSubject(), subject(def, vars));
        if (param.getTransientVariables() != null) {
            // untypedValue(v, true) marks each value transient, so the engine passes it through
            // this start without storing it.
            param.getTransientVariables().forEach((k, v) -> vars.put(k, Variables.untypedValue(v, true)));
        }
        // The resolved subject travels into the engine as a variable under
        // BpmxTaskSyncPlugin.VAR_SUBJECT.
        vars.put(BpmxTaskSyncPlugin.VAR_SUBJECT, subject);
        ProcessInstantiationBuilder builder = runtimeService.createProcessInstanceById(def.getId())
                .businessKey(param.getBusinessKey()).setVariables(vars);
        // A destination makes the instance start right before that activity instead of at its
        // start event.
        if (StrUtil.isNotBlank(param.getDestination())) {
            builder.startBeforeActivity(param.getDestination());
        }
        // execute runs the process until it reaches wait states; if none is reached, pi.isEnded()
        // is true.
        ProcessInstance pi = builder.execute();
        // The draft row is removed only after the engine start succeeded, and both steps share the
        // transaction.
        if (draft != null) {
            procinstService.remove(draft.getId());
        }
        LocalDateTime now = LocalDateTime.now();
        // The row's id is set to the engine instance id. renewProcess later replaces procInstId
        // but keeps this id, so history records keyed by id survive a renewal.
        ProcinstEntity inst = newInst(def, param, data, subject);
        inst.setId(pi.getId());
        inst.setProcInstId(pi.getId());
        inst.setRootProcInstId(pi.getRootProcessInstanceId());
        // An instance that finished synchronously is stored as ended, with an end time equal to
        // its start time.
        inst.setStatus(pi.isEnded() ? ProcinstEntity.STATUS_END : ProcinstEntity.STATUS_RUNNING);
        inst.setStartTime(now);
        inst.setEndTime(pi.isEnded() ? now : null);
        procinstService.create(inst);
        // The start history record uses node id "start" and a createTime of now, so fillHi gives
        // it a duration of almost zero.
        HiTaskEntity hi = new HiTaskEntity();
        hi.setName("发起");
        hi.setNodeId("start");
        hi.setCreateTime(now);
        fillHi(hi, inst.getId(), def.getId(), def.getKey(), def.getName(), subject, def.getCategoryId(), CommentStatusEnum.START, null);
        hiTaskService.create(hi);
        return pi;
    }

    /** 定义的主题规则，{发起人} 为发起人姓名，其他 {名称} 取同名的表单字段或变量；没有规则时为 定义名-发起人-时间 */
    private String subject(ProcdefEntity def, Map<String, Object> vars) {
        // With no current user, the starter placeholder resolves to an empty string.
        AuthUserDetails user = ContextUtil.getCurrUser();
        String starter = user == null ? "" : user.getFullname();
        ProcessProperty property = BpmnModelInstanceUtil.getProcessProperty(def.getId());
        SubjectRuleElement rule = property == null ? null : property.getSubjectRuleElement();
        // Without a rule or with blank rule text, the fallback is definition name, starter name
        // and the current date-time joined by "-".
        if (rule == null || StrUtil.isBlank(rule.getTextContent())) {
            return def.getName() + "-" + starter + "-" + DateUtil.now();
        }
        // Each {name} is replaced by the starter's name for the starter placeholder, or else by
        // the variable of that name; a missing variable becomes "". For example, "Trip {days}"
        // with days=3 gives "Trip 3". quoteReplacement keeps any $ or \ in a value literal.
        return Pattern.compile("\\{([^}]*)}").matcher(rule.getTextContent().trim()).replaceAll(m -> Matcher.quoteReplacement(
                "发起人".equals(m.group(1)) ? starter : StrUtil.toStringOrEmpty(vars.get(m.group(1)))));
    }

    /**
     * Builds an unsaved row from the definition and param, not deleted and not forbidden, started
     * by the current user. Status, id and times are left for the caller.
     */
    private ProcinstEntity newInst(ProcdefEntity def, StartProcessParamVO param, String data, String subject) {
        AuthUserDetails user = ContextUtil.getCurrUser();
        ProcinstEntity inst = new ProcinstEntity();
        inst.setProcDefId(def.getId());
        inst.setProcDefKey(def.getKey());
        inst.setProcDefName(def.getName());
        inst.setCategoryId(def.getCategoryId());
        inst.setSupportMobile(def.getSupportMobile());
        inst.setSubject(subject);
        inst.setBusinessKey(param.getBusinessKey());
        inst.setSysCode(param.getSysCode());
        inst.setUrgentState(param.getUrgentState());
        inst.setFormData(data);
        inst.setDele(0);
        inst.setForbidden(ProcinstEntity.FORBIDDEN_NO);
        inst.setStartUserId(ContextUtil.getCurrentUserId());
        inst.setStartUserName(user == null ? null : user.getFullname());
        return inst;
    }

    /**
     * This throws instead of returning an error, so any caller's transaction rolls back.
     */
    private ProcinstEntity validateDraft(String instId) {
        ProcinstEntity draft = procinstService.getAndValidateExist(instId);
        if (!ProcinstEntity.STATUS_DRAFT.equals(draft.getStatus())) {
            throw new BaseException("该实例不是草稿：" + instId);
        }
        if (!StrUtil.equals(ContextUtil.getCurrentUserId(), draft.getStartUserId())) {
            throw new BaseException("只能操作自己的草稿");
        }
        return draft;
    }

    @Override
    public String saveDraft(StartProcessParamVO param) {
        // The definition is validated even when an existing draft is only being updated.
        ProcdefEntity def = procdefService.getAndValidate(param.getDefId(), param.getDefKey());
        if (StrUtil.isNotBlank(param.getInstId())) {
            ProcinstEntity draft = validateDraft(param.getInstId());
            // Form data and business key are overwritten even when blank, while a blank subject
            // keeps the draft's old one.
            draft.setFormData(param.getDataStr());
            draft.setSubject(StrUtil.blankToDefault(param.getSubject(), draft.getSubject()));
            draft.setBusinessKey(param.getBusinessKey());
            procinstService.update(draft);
            return draft.getId();
        }
        // A new draft resolves its subject rule with no variables, so every field placeholder
        // becomes empty and only the starter name fills in.
        ProcinstEntity inst = newInst(def, param, param.getDataStr(), StrUtil.blankToDefault(param.getSubject(), subject(def, Map.of())));
        inst.setStatus(ProcinstEntity.STATUS_DRAFT);
        procinstService.create(inst);
        return inst.getId();
    }

    @Override
    public CommonResult<String> deleteDraft(String instId) {
        // Drafts never reach the engine, so removing the row is all that deletion needs;
        // validateDraft throws for a non-draft or someone else's draft.
        validateDraft(instId);
        procinstService.remove(instId);
        return CommonResult.ok().message("删除草稿成功");
    }

    @Override
    public FlowImageVO getInstanceFlowImageData(String instId, String defId, boolean archive) {
        FlowImageVO vo = new FlowImageVO();
        ProcinstEntity inst = null;
        // An instId takes precedence, and the instance's own definition replaces any defId passed
        // in.
        if (StrUtil.isNotBlank(instId)) {
            inst = inst(instId, archive);
            defId = inst.getProcDefId();
        }
        if (StrUtil.isBlank(defId)) {
            throw new BaseException("实例id和定义id不能都为空");
        }
        vo.setDefId(defId);
        vo.setInstId(instId);
        vo.setBpmnXml(IoUtil.read(repositoryService.getProcessModel(defId), StandardCharsets.UTF_8));
        // Definition-only requests and drafts, which have no engine instance, get only the BPMN
        // XML.
        if (inst == null || StrUtil.isBlank(inst.getProcInstId())) {
            return vo;
        }
        // History is read for the current engine instance only, so after a renewal the image shows
        // the new engine instance's activities.
        List<HistoricActivityInstance> acts = historyService.createHistoricActivityInstanceQuery()
                .processInstanceId(inst.getProcInstId()).list();
        // Completed means ended and not canceled, and active means not yet ended. Canceled
        // activities therefore fall in neither list.
        List<String> completed = acts.stream().filter(a -> a.getEndTime() != null && !a.isCanceled())
                .map(HistoricActivityInstance::getActivityId).distinct().toList();
        List<String> active = acts.stream().filter(a -> a.getEndTime() == null)
                .map(HistoricActivityInstance::getActivityId).distinct().toList();
        Set<String> reached = new HashSet<>(completed);
        reached.addAll(active);
        vo.setCompletedNodes(completed);
        vo.setActiveNodes(active);
        // A flow counts as passed when its source completed and its target was reached. For
        // example, with gateway G completed, branch B active and branch C never reached, only G→B
        // is passed.
        vo.setPassedFlows(BpmUtil.model(defId).getModelElementsByType(SequenceFlow.class).stream()
                .filter(f -> completed.contains(f.getSource().getId()) && reached.contains(f.getTarget().getId()))
                .map(SequenceFlow::getId).toList());
        // Records are grouped by node id in completion order, and LinkedHashMap keeps nodes in the
        // order they first appear.
        Map<String, List<Map<String, Object>>> records = new LinkedHashMap<>();
        for (HiTaskEntity hi : hiList(inst.getId())) {
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("auditor", hi.getAuditor());
            r.put("auditorName", hi.getAuditorName());
            r.put("status", hi.getStatus());
            r.put("opinion", hi.getOpinion());
            r.put("completeTime", hi.getCompleteTime());
            records.computeIfAbsent(hi.getNodeId(), k -> new ArrayList<>()).add(r);
        }
        vo.setNodeRecords(records);
        return vo;
    }

    private List<HiTaskEntity> hiList(String instId) {
        // PROC_INST_ID_ holds the row id set by fillHi, not the engine id. Records without a
        // completion time sort first, and the stable sort keeps ties in query order.
        return hiTaskService.createBpmxBaseQuery().eq("PROC_INST_ID_", instId).list().stream()
                .sorted(Comparator.comparing(HiTaskEntity::getCompleteTime, Comparator.nullsFirst(Comparator.naturalOrder()))).toList();
    }

    @Override
    public ProcessPageDataVO getStartData(StartPageParamVO vo) {
        ProcessPageDataVO page = new ProcessPageDataVO();
        ProcinstEntity draft = null;
        // With an instId, the stored instance's definition replaces vo's defId; vo is changed in
        // place.
        if (StrUtil.isNotBlank(vo.getInstId())) {
            draft = procinstService.getAndValidateExist(vo.getInstId());
            vo.setDefId(draft.getProcDefId());
        }
        ProcdefEntity def = procdefService.getAndValidate(vo.getDefId(), vo.getDefKey());
        fillDef(page, def);
        if (draft != null) {
            page.setInstance(procinstService.toVOs(List.of(draft)).get(0));
            page.setData(draft.getFormData());
        }
        // The start page always reports the fixed node "start" and the same three buttons.
        page.setNodeId("start");
        page.setButtons(buttons("start:启动", "saveDraft:保存草稿", "flowImage:流程图"));
        return page;
    }

    private void fillDef(ProcessPageDataVO page, ProcdefEntity def) {
        // The start form is looked up for the PC device only.
        page.setProcdef(procdefEntityConvert.dto2vo(def));
        FormElement form = BpmnModelInstanceUtil.getStartFormElement(def.getId(), def.getKey(), FormDeviceEnum.pc);
        setForm(page, form, formService.getStartFormKey(def.getId()));
        // The form name falls back to the definition name when no form element exists.
        page.setFormName(form == null ? def.getName() : form.getName());
    }

    private void setForm(ProcessPageDataVO page, FormElement form, String formKey) {
        // A form element configured on the node wins; otherwise a non-blank engine form key is
        // shown as a "frame" form, and with neither the form stays unset.
        if (form != null) {
            page.setFormType(form.getType());
            page.setFormValue(form.getFormValue());
        } else if (StrUtil.isNotBlank(formKey)) {
            page.setFormType("frame");
            page.setFormValue(formKey);
        }
    }

    private List<Map<String, Object>> buttons(String... aliasNames) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String an : aliasNames) {
            Map<String, Object> b = new LinkedHashMap<>();
            // Each entry is split at its first colon, so "start:启动" gives alias "start" and the
            // text after the colon as its name.
            b.put("alias", StrUtil.subBefore(an, ":", false));
            b.put("name", StrUtil.subAfter(an, ":", false));
            list.add(b);
        }
        return list;
    }

    @Override
    public ProcessPageDataVO getInstData(InstPageParamVO vo) {
        return instData(new ProcessPageDataVO(), inst(vo.getInstId(), vo.isArchive()));
    }

    /** archive 为 true 时只读已归档的实例，否则只读未归档的 */
    private ProcinstEntity inst(String instId, boolean archive) {
        ProcinstEntity inst = procinstService.getAndValidateExist(instId);
        // A mismatch in either direction throws, with a message telling which way it failed.
        if (archive != inst.isArchived()) {
            throw new BaseException((archive ? "实例未归档：" : "实例已归档：") + instId);
        }
        return inst;
    }

    /**
     * This is generic so that getTaskData can fill a TaskPageDataVO through the same path.
     */
    private <T extends ProcessPageDataVO> T instData(T page, ProcinstEntity inst) {
        fillDef(page, procdefService.getAndValidate(inst.getProcDefId(), null));
        page.setInstance(procinstService.toVOs(List.of(inst)).get(0));
        page.setData(inst.getFormData());
        // Drafts return here, before variables and buttons are set.
        if (ProcinstEntity.STATUS_DRAFT.equals(inst.getStatus())) {
            return page;
        }
        Map<String, Object> vars = new HashMap<>();
        // Historic variables from every scope are merged by name, so same-named variables collapse
        // into one entry.
        historyService.createHistoricVariableInstanceQuery().processInstanceId(inst.getProcInstId()).list()
                .forEach(v -> vars.put(v.getName(), v.getValue()));
        page.setVariables(vars);
        String userId = ContextUtil.getCurrentUserId();
        List<String> buttons = new ArrayList<>(List.of("flowImage:流程图"));
        // Only the starter gets extra buttons. Revoke follows checkSponsorRevoke, and end follows
        // the status rule that sponsorEndProcess enforces.
        if (StrUtil.equals(userId, inst.getStartUserId())) {
            if (Boolean.TRUE.equals(checkSponsorRevoke(inst.getId()).getValue())) {
                buttons.add("revoke:撤回");
            }
            if (ProcinstEntity.STATUS_REVOKE.equals(inst.getStatus()) || ProcinstEntity.STATUS_BACK.equals(inst.getStatus())) {
                buttons.add("endProcess:终止");
            }
        }
        page.setButtons(buttons(buttons.toArray(new String[0])));
        return page;
    }

    @Override
    public ProcessPageDataVO getGlobalData(StartPageParamVO vo) {
        // Unlike getInstData, no archive check is made here.
        if (StrUtil.isNotBlank(vo.getInstId())) {
            return instData(new ProcessPageDataVO(), procinstService.getAndValidateExist(vo.getInstId()));
        }
        ProcessPageDataVO page = new ProcessPageDataVO();
        fillDef(page, procdefService.getAndValidate(vo.getDefId(), vo.getDefKey()));
        return page;
    }

    @Override
    public CommonResult<String> sponsorEndProcess(String instId) {
        // The instance is loaded before the starter check, so an unknown id throws instead of
        // returning an error.
        ProcinstEntity inst = procinstService.getAndValidateExist(instId);
        if (!StrUtil.equals(ContextUtil.getCurrentUserId(), inst.getStartUserId())) {
            return CommonResult.error("只有发起人可以终止流程");
        }
        if (!ProcinstEntity.STATUS_REVOKE.equals(inst.getStatus()) && !ProcinstEntity.STATUS_BACK.equals(inst.getStatus())) {
            return CommonResult.error("仅撤回或驳回到发起人的流程，发起人方可终止");
        }
        // No task is passed, so the end record uses node "end" and an almost zero duration.
        endInstance(inst, "发起人终止", null);
        return CommonResult.ok().message("流程已终止");
    }

    @Override
    public CommonResult<String> adminEndProcess(String instId, String reason) {
        ProcinstEntity inst = procinstService.getAndValidateExist(instId);
        // The admin check comes after the load, so a missing instance throws first.
        AuthUserDetails user = ContextUtil.getCurrUser();
        if (user == null || !user.isAdmin()) {
            return CommonResult.error("只有管理员可以终止流程");
        }
        if (!isAlive(inst)) {
            return CommonResult.error("流程实例不在运行中");
        }
        endInstance(inst, reason, null);
        return CommonResult.ok().message("流程已终止");
    }

    private boolean isAlive(ProcinstEntity inst) {
        // A revoked or backed instance still counts as live, since its engine instance keeps
        // running.
        return List.of(ProcinstEntity.STATUS_RUNNING, ProcinstEntity.STATUS_REVOKE, ProcinstEntity.STATUS_BACK).contains(inst.getStatus());
    }

    /** 人工终止：删除引擎实例(待办随之删除)，记一条终止的处理记录 */
    private void endInstance(ProcinstEntity inst, String reason, BpmxTaskEntity task) {
        LocalDateTime now = LocalDateTime.now();
        HiTaskEntity hi = new HiTaskEntity();
        // With a task, the record takes the task's id, name, node and creation time, so its
        // duration covers the task's wait. Without one, it uses "end" and now.
        hi.setTaskId(task == null ? null : task.getId());
        hi.setName(task == null ? "终止" : task.getName());
        hi.setNodeId(task == null ? "end" : task.getNodeId());
        hi.setCreateTime(task == null ? now : task.getCreatedTime());
        fillHi(hi, inst.getId(), inst.getProcDefId(), inst.getProcDefKey(), inst.getProcDefName(), inst.getSubject(),
                inst.getCategoryId(), CommentStatusEnum.END, reason);
        hiTaskService.create(hi);
        // The row is marked manually ended before the engine instance is deleted; both steps share
        // the transaction.
        inst.setStatus(ProcinstEntity.STATUS_MANUAL_END);
        inst.setEndTime(now);
        inst.setEndReason(reason);
        // Duration is in milliseconds from the start time, or null when no start time was stored.
        inst.setDuration(inst.getStartTime() == null ? null : Duration.between(inst.getStartTime(), now).toMillis());
        procinstService.update(inst);
        // The count check skips deletion when the engine instance no longer exists, for example
        // after it has already ended.
        if (runtimeService.createProcessInstanceQuery().processInstanceId(inst.getProcInstId()).count() > 0) {
            runtimeService.deleteProcessInstance(inst.getProcInstId(), reason);
        }
    }

    private void fillHi(HiTaskEntity hi, String instId, String defId, String defKey, String defName, String subject,
                        String categoryId, CommentStatusEnum status, String opinion) {
        // The current user is recorded as auditor, and completion time is now.
        AuthUserDetails user = ContextUtil.getCurrUser();
        LocalDateTime now = LocalDateTime.now();
        hi.setProcInstId(instId);
        hi.setProcDefId(defId);
        hi.setProcDefKey(defKey);
        hi.setProcDefName(defName);
        hi.setSubject(subject);
        hi.setCategoryId(categoryId);
        hi.setStatus(status.getKey());
        hi.setOpinion(opinion);
        hi.setAuditor(ContextUtil.getCurrentUserId());
        hi.setAuditorName(user == null ? null : user.getFullname());
        hi.setCompleteTime(now);
        // Duration is from createTime to now, for example 10:00 to 10:05 gives 300000 ms; without
        // a createTime it is 0.
        hi.setDuration(hi.getCreateTime() == null ? 0L : Duration.between(hi.getCreateTime(), now).toMillis());
    }

    /**
     * Builds the history record from a live task and saves it; the returned record is not used by
     * the callers here.
     */
    private HiTaskEntity hiOf(BpmxTaskEntity task, CommentStatusEnum status, String opinion) {
        HiTaskEntity hi = new HiTaskEntity();
        hi.setTaskId(task.getId());
        hi.setName(task.getName());
        hi.setNodeId(task.getNodeId());
        hi.setCreateTime(task.getCreatedTime());
        fillHi(hi, task.getProcInstId(), task.getProcDefId(), task.getProcDefKey(), task.getProcDefName(), task.getSubject(),
                task.getCategoryId(), status, opinion);
        hiTaskService.create(hi);
        return hi;
    }

    @Override
    public CommonResult<String> renewProcess(String instId, String reason) {
        ProcinstEntity inst = procinstService.getAndValidateExist(instId);
        // Only manually ended instances can be renewed, since those are the only ones whose engine
        // instance was deleted with canceled activities.
        if (!ProcinstEntity.STATUS_MANUAL_END.equals(inst.getStatus())) {
            return CommonResult.error("只有人工终止的流程可以恢复");
        }
        // This collects every user task activity ever canceled in the old engine instance, without
        // duplicates. These become the start points of the new engine instance.
        List<String> nodes = historyService.createHistoricActivityInstanceQuery().processInstanceId(inst.getProcInstId())
                .canceled().activityType("userTask").list().stream().map(HistoricActivityInstance::getActivityId).distinct().toList();
        if (nodes.isEmpty()) {
            return CommonResult.error("找不到终止时所在的节点，无法恢复");
        }
        Map<String, Object> vars = new HashMap<>();
        // Non-null historic variables are carried over into the new engine instance.
        historyService.createHistoricVariableInstanceQuery().processInstanceId(inst.getProcInstId()).list().stream()
                .filter(v -> v.getValue() != null).forEach(v -> vars.put(v.getName(), v.getValue()));
        // VAR_INST_ID ties the new engine instance back to this row, whose id does not change.
        vars.put(BpmxTaskSyncPlugin.VAR_INST_ID, inst.getId());
        ProcessInstantiationBuilder builder = runtimeService.createProcessInstanceById(inst.getProcDefId())
                .businessKey(inst.getBusinessKey()).setVariables(vars);
        // A new engine instance starts before each collected node, and its id replaces procInstId.
        // Start time is kept, while end time and duration are cleared.
        nodes.forEach(builder::startBeforeActivity);
        ProcessInstance pi = builder.execute();
        inst.setProcInstId(pi.getId());
        inst.setStatus(ProcinstEntity.STATUS_RUNNING);
        inst.setEndTime(null);
        inst.setDuration(null);
        inst.setEndReason(reason);
        procinstService.update(inst);
        return CommonResult.ok().message("流程已恢复");
    }

    @Override
    public CommonResult<Boolean> checkSponsorRevoke(String instId) {
        ProcinstEntity inst = procinstService.getAndValidateExist(instId);
        String msg = null;
        // Checks run in order and the first failure wins. Approval means any history record with a
        // DONE status.
        if (!StrUtil.equals(ContextUtil.getCurrentUserId(), inst.getStartUserId())) {
            msg = "只有发起人可以撤回";
        } else if (!ProcinstEntity.STATUS_RUNNING.equals(inst.getStatus())) {
            msg = "流程不在运行中，不能撤回";
        } else if (ProcinstEntity.FORBIDDEN_YES.equals(inst.getForbidden())) {
            msg = "流程已挂起，不能撤回";
        } else if (hiList(instId).stream().anyMatch(h -> DONE.contains(h.getStatus()))) {
            msg = "流程已被审批，不能撤回";
        }
        return new CommonResult<>(true, msg == null ? "可以撤回" : msg, msg == null);
    }

    @Override
    public CommonResult<Boolean> sponsorRevoke(InstanceActionBaseVO param) {
        // The check runs again here, so a direct call cannot skip it; on failure the value is
        // false and the check's message is returned.
        CommonResult<Boolean> check = checkSponsorRevoke(param.getInstId());
        if (!Boolean.TRUE.equals(check.getValue())) {
            return new CommonResult<>(false, check.getMessage(), false);
        }
        ProcinstEntity inst = procinstService.getAndValidateExist(param.getInstId());
        // Revoke always returns to the definition's first user task, and the revoke record is
        // written at that node.
        String first = BpmUtil.firstUserTask(inst.getProcDefId()).getId();
        HiTaskEntity hi = new HiTaskEntity();
        hi.setName("撤回");
        hi.setNodeId(first);
        fillHi(hi, inst.getId(), inst.getProcDefId(), inst.getProcDefKey(), inst.getProcDefName(), inst.getSubject(),
                inst.getCategoryId(), CommentStatusEnum.RECOVER, param.getOpinion());
        hiTaskService.create(hi);
        // The new task at the first node is assigned to the starter, and the instance status
        // becomes revoke.
        moveTo(inst, first, inst.getStartUserId());
        inst.setStatus(ProcinstEntity.STATUS_REVOKE);
        procinstService.update(inst);
        return new CommonResult<>(true, "撤回成功", true);
    }

    /** 取消实例当前所有节点，从 nodeId 重新开始；assignee 不为空时把新任务交给他 */
    private void moveTo(ProcinstEntity inst, String nodeId, String assignee) {
        var modification = runtimeService.createProcessInstanceModification(inst.getProcInstId());
        // Every distinct active activity is canceled, parallel branches included, before the
        // single restart.
        runtimeService.getActiveActivityIds(inst.getProcInstId()).stream().distinct().forEach(modification::cancelAllForActivity);
        // execute(false, false) runs custom listeners and input/output mappings during the move.
        modification.startBeforeActivity(nodeId).execute(false, false);
        if (assignee != null) {
            // Assignment happens after execute, because the tasks at nodeId only exist once the
            // modification has run.
            for (Task t : taskService.createTaskQuery().processInstanceId(inst.getProcInstId()).taskDefinitionKey(nodeId).list()) {
                taskService.setAssignee(t.getId(), assignee);
            }
        }
    }

    @Override
    public CommonResult<Boolean> checkAuditorRevoke(String doneTaskId) {
        // A missing history record throws instead of producing a false result.
        HiTaskEntity hi = hiTaskService.get(doneTaskId);
        if (hi == null) {
            throw new BaseException("已办任务不存在：" + doneTaskId);
        }
        ProcinstEntity inst = procinstService.getAndValidateExist(hi.getProcInstId());
        String msg = null;
        if (!StrUtil.equals(ContextUtil.getCurrentUserId(), hi.getAuditor())) {
            msg = "只有处理人可以撤回";
        } else if (!List.of(CommentStatusEnum.AGREE.getKey(), CommentStatusEnum.OPPOSE.getKey()).contains(hi.getStatus())) {
            msg = "该处理不能撤回";
        } else if (!isAlive(inst) || ProcinstEntity.FORBIDDEN_YES.equals(inst.getForbidden())) {
            msg = "流程不在运行中，不能撤回";
        } else if (hiList(inst.getId()).stream().anyMatch(h -> !h.getId().equals(hi.getId()) && h.getCompleteTime() != null
                && h.getCompleteTime().isAfter(hi.getCompleteTime()) && !CommentStatusEnum.START.getKey().equals(h.getStatus()))) {
            msg = "后续节点已处理，不能撤回";
        }
        return new CommonResult<>(true, msg == null ? "可以撤回" : msg, msg == null);
    }

    @Override
    public CommonResult<String> auditorRevoke(TaskActionBaseVO param) {
        CommonResult<Boolean> check = checkAuditorRevoke(param.getTaskId());
        if (!Boolean.TRUE.equals(check.getValue())) {
            return CommonResult.error(check.getMessage());
        }
        // The record is read again after the check; a recover record is written at its node.
        HiTaskEntity done = hiTaskService.get(param.getTaskId());
        ProcinstEntity inst = procinstService.getAndValidateExist(done.getProcInstId());
        HiTaskEntity hi = new HiTaskEntity();
        hi.setName(done.getName());
        hi.setNodeId(done.getNodeId());
        fillHi(hi, inst.getId(), inst.getProcDefId(), inst.getProcDefKey(), inst.getProcDefName(), inst.getSubject(),
                inst.getCategoryId(), CommentStatusEnum.RECOVER, param.getOpinion());
        hiTaskService.create(hi);
        // The node is restarted and its new task goes back to the original auditor; the instance
        // status is left unchanged.
        moveTo(inst, done.getNodeId(), done.getAuditor());
        return CommonResult.ok().message("撤回成功");
    }

    @Override
    public CommonResult<TaskCompleteResultVO> complete(TaskCompleteVO vo) {
        // A non-blank account switches authentication before any lookup, so every current-user
        // check below uses that account.
        if (StrUtil.isNotBlank(vo.getAccount())) {
            AuthenticationContextUtil.switchAuthentication(vo.getAccount());
        }
        BpmxTaskEntity task = bpmxTaskService.getAndValidateExist(vo.getTaskId());
        if (!BpmUtil.canHandle(task, ContextUtil.getCurrentUserId())) {
            return CommonResult.fail("当前用户不是该任务的处理人");
        }
        CommentStatusEnum action = CommentStatusEnum.fromKey(vo.getActionName());
        // Unknown action keys, and the start and pending statuses, are refused.
        if (action == null || action == CommentStatusEnum.START || action == CommentStatusEnum.PENDING) {
            return CommonResult.fail("不支持的审批动作：" + vo.getActionName());
        }
        TaskCompleteResultVO result = new TaskCompleteResultVO();
        result.setTaskId(task.getId());
        result.setInstId(task.getProcInstId());
        result.setActionName(action.getKey());
        // A blank opinion defaults to the action's display value.
        String opinion = StrUtil.blankToDefault(vo.getOpinion(), action.getValue());
        if (task.getParentId() != null) {
            hiOf(task, action, opinion);
            bpmxTaskService.remove(task.getId());
            // The count is taken after removal, so 0 means this was the last child of the parent.
            if (bpmxTaskService.createBpmxBaseQuery().eq("PARENT_ID_", task.getParentId()).count() == 0) {
                BpmxTaskEntity parent = bpmxTaskService.get(task.getParentId());
                if (parent != null) {
                    parent.setStatus(BpmxTaskEntity.STATUS_NORMAL);
                    bpmxTaskService.update(parent);
                }
            }
            result.setNextTasks(bpmxTaskService.toVOs(bpmxTaskService.getByInstId(task.getProcInstId())));
            return CommonResult.ok().message("处理成功").value(result);
        }
        if (BpmxTaskEntity.STATUS_WAIT.equals(task.getStatus())) {
            return CommonResult.fail("任务正在流转/征询/加签中，请等待处理完成");
        }
        ProcinstEntity inst = procinstService.getAndValidateExist(task.getProcInstId());
        if (ProcinstEntity.FORBIDDEN_YES.equals(inst.getForbidden())) {
            return CommonResult.fail("流程实例已挂起，不能审批");
        }
        // Form fields become variables first, and vo.getVars() overrides same-named keys.
        Map<String, Object> vars = new HashMap<>(BpmUtil.dataVars(vo.getDataStr()));
        if (vo.getVars() != null) {
            vars.putAll(vo.getVars());
        }
        // Form data and urgent state are replaced only when given.
        if (StrUtil.isNotBlank(vo.getDataStr())) {
            inst.setFormData(vo.getDataStr());
        }
        if (vo.getUrgentState() != null) {
            inst.setUrgentState(vo.getUrgentState());
        }
        String target = null;
        String assignee = null;
        switch (action) {
            case REJECT -> {
                // Without a destination, reject goes to the previous node. The new task goes to
                // the auditor of the last DONE record at that node, or keeps its engine assignment
                // when there is none.
                target = StrUtil.blankToDefault(vo.getDestination(), BpmUtil.previousNode(task));
                String t = target;
                assignee = hiList(inst.getId()).stream().filter(h -> t.equals(h.getNodeId()) && DONE.contains(h.getStatus()))
                        .reduce((a, b) -> b).map(HiTaskEntity::getAuditor).orElse(null);
            }
            case BACK_TO_START -> {
                // Back-to-start targets the first user task, assigned to the starter, and marks
                // the instance as back.
                target = BpmUtil.firstUserTask(inst.getProcDefId()).getId();
                assignee = inst.getStartUserId();
                inst.setStatus(ProcinstEntity.STATUS_BACK);
            }
            case JUMP -> {
                if (StrUtil.isBlank(vo.getDestination())) {
                    return CommonResult.fail("跳转的目标节点不能为空");
                }
                target = vo.getDestination();
            }
            case END -> {
                // End returns here, before the generic history record, because endInstance writes
                // its own end record for this task.
                endInstance(inst, opinion, task);
                result.setInstEnd(true);
                result.setNextTasks(List.of());
                return CommonResult.ok().message("流程已终止").value(result);
            }
            // Agree, oppose and any other accepted action complete the task normally through the
            // engine.
            default -> {
            }
        }
        // For every action except back-to-start, the instance must be live. A revoked or backed
        // instance goes back to running once handled.
        if (action != CommentStatusEnum.BACK_TO_START && !isAlive(inst)) {
            return CommonResult.fail("流程实例不在运行中");
        }
        if (action != CommentStatusEnum.BACK_TO_START && !ProcinstEntity.STATUS_RUNNING.equals(inst.getStatus())) {
            inst.setStatus(ProcinstEntity.STATUS_RUNNING);
        }
        // The instance row is saved before the engine moves, inside the same transaction.
        procinstService.update(inst);
        hiOf(task, action, opinion);
        commentService.ifAvailable(c -> c.addComment(task, action, opinion, vo.getFiles()));
        Set<String> before = bpmxTaskService.getByInstId(inst.getId()).stream().map(BpmxTaskEntity::getId).collect(Collectors.toSet());
        if (target == null) {
            // signVote runs before complete because it counts this vote on top of the
            // completed-instance count, which does not yet include this task. A returned body is
            // canceled after completion so the flow continues past the multi-instance node.
            HistoricActivityInstance signBody = signVote(task, action, inst.getProcInstId());
            taskService.complete(task.getId(), vars);
            if (signBody != null) {
                runtimeService.createProcessInstanceModification(inst.getProcInstId()).cancelActivityInstance(signBody.getId())
                        .startAfterActivity(signBody.getActivityId()).execute(false, false);
            }
        } else {
            // With no task completion to carry them, vars are set on the instance before the move.
            if (!vars.isEmpty()) {
                runtimeService.setVariables(inst.getProcInstId(), vars);
            }
            // Only instances of the task's own node are canceled, so other parallel branches keep
            // running.
            runtimeService.createProcessInstanceModification(inst.getProcInstId())
                    .cancelAllForActivity(task.getNodeId()).startBeforeActivity(target).execute(false, false);
            if (assignee != null) {
                for (Task t : taskService.createTaskQuery().processInstanceId(inst.getProcInstId()).taskDefinitionKey(target).list()) {
                    taskService.setAssignee(t.getId(), assignee);
                }
            }
        }
        // The row is read again instead of using inst, so instEnd reflects the status stored after
        // the engine calls.
        ProcinstEntity after = procinstService.get(inst.getId());
        result.setInstEnd(after != null && ProcinstEntity.STATUS_END.equals(after.getStatus()));
        List<BpmxTaskEntity> next = bpmxTaskService.getByInstId(inst.getId());
        result.setNextTasks(bpmxTaskService.toVOs(next));
        if (StrUtil.isNotBlank(vo.getNotifyType())) {
            for (BpmxTaskEntity t : next) {
                if (!before.contains(t.getId())) {
                    BpmUtil.sendMessage("todo", "待办提醒：" + t.getSubject(), "您有新的待办【" + t.getName() + "】：" + t.getSubject(),
                            vo.getNotifyType(), BpmUtil.handlerIds(t));
                }
            }
        }
        return CommonResult.ok().message("审批成功").value(result);
    }

    /**
     * 会签节点按会签规则计票(票数记在多实例体上)，决策方票数够了(或全部投完)时结果 agree/oppose 记入变量 signResult_节点id；
     * followMode=complete 且还有未投的会签任务时返回多实例体，由调用方结束它
     */
    private HistoricActivityInstance signVote(BpmxTaskEntity task, CommentStatusEnum action, String procInstId) {
        // Without a SignRule, body stays null and local is a map with a non-null signResult, so
        // the method returns null at once for ordinary nodes.
        SignRule rule = BpmnModelInstanceUtil.getExtensionElement(BpmUtil.model(task.getProcDefId()), task.getNodeId(), SignRule.class);
        HistoricActivityInstance body = rule == null ? null : historyService.createHistoricActivityInstanceQuery().processInstanceId(procInstId)
                .activityId(task.getNodeId() + "#multiInstanceBody").unfinished().singleResult();
        Map<String, Object> local = body == null ? Map.of("signResult", "") : runtimeService.getVariablesLocal(body.getExecutionId());
        // Once a result is recorded on the body, later votes are neither counted nor decided
        // again.
        if (local.get("signResult") != null) {
            return null;
        }
        // The stored tallies plus this vote; nrOfCompletedInstances does not yet include this
        // task, hence the +1.
        int agree = (Integer) local.getOrDefault("signAgree", 0) + (action == CommentStatusEnum.AGREE ? 1 : 0);
        int oppose = (Integer) local.getOrDefault("signOppose", 0) + (action == CommentStatusEnum.OPPOSE ? 1 : 0);
        int total = (Integer) local.get("nrOfInstances");
        int done = (Integer) local.get("nrOfCompletedInstances") + 1;
        DecideType decide = rule.getDecideType() == null ? DecideType.agree : rule.getDecideType();
        Integer amount = rule.getVoteAmount();
        // With no amount, every instance must vote for the decide side. A percent amount is
        // rounded up, so 60% of 5 needs 3 and 50% of 3 needs 2; otherwise the amount is an
        // absolute count.
        int need = amount == null ? total : rule.getVoteType() == VoteType.percent ? (int) Math.ceil(total * amount / 100.0) : amount;
        // The decide side wins when it reaches need, the result stays open while votes remain, and
        // otherwise the other side wins. For example, decide agree with need 2 of 3 and votes
        // agree, oppose, oppose gives oppose at the third vote.
        String result = (decide == DecideType.agree ? agree : oppose) >= need ? decide.name()
                : done < total ? null : decide == DecideType.agree ? DecideType.oppose.name() : DecideType.agree.name();
        // Tallies are saved before the undecided return, so partial counts persist between votes.
        runtimeService.setVariablesLocal(body.getExecutionId(), Map.of("signAgree", agree, "signOppose", oppose));
        if (result == null) {
            return null;
        }
        runtimeService.setVariableLocal(body.getExecutionId(), "signResult", result);
        // The result is also stored as a process variable named signResult_ plus the node id, so
        // it is visible outside the multi-instance body.
        runtimeService.setVariable(procInstId, "signResult_" + task.getNodeId(), result);
        // The body is returned only when followMode is not wait and votes remain. For example, a
        // decision at the 3rd of 5 votes lets complete cancel the 2 outstanding instances.
        return rule.getFollowMode() == FollowMode.wait || done >= total ? null : body;
    }

    @Override
    public String sendTaskMessage(TaskMessageVO vo) {
        BpmxTaskEntity task = bpmxTaskService.getAndValidateExist(vo.getTaskId());
        // An explicit comma-separated receiver list is trimmed with empty entries dropped;
        // otherwise the task's handlers receive the message.
        List<String> users = StrUtil.isBlank(vo.getReceiverIds()) ? BpmUtil.handlerIds(task)
                : StrUtil.split(vo.getReceiverIds(), ',', true, true);
        int count = BpmUtil.sendMessage("taskMessage", StrUtil.blankToDefault(vo.getSubject(), task.getSubject()),
                vo.getContent(), vo.getNotifyType(), users);
        // Sending to nobody throws, which rolls back the transaction.
        if (count == 0) {
            throw new BaseException("没有可以接收消息的用户");
        }
        return "消息已发送给" + count + "人";
    }

    @Override
    public TaskPageDataVO getTaskData(TaskPageParamVO vo) {
        BpmxTaskEntity task = bpmxTaskService.getAndValidateExist(vo.getTaskId());
        ProcinstEntity inst = procinstService.getAndValidateExist(task.getProcInstId());
        // instData fills the instance, variables and instance buttons; the buttons are replaced
        // below.
        TaskPageDataVO page = instData(new TaskPageDataVO(), inst);
        page.setTask(bpmxTaskService.toVOs(List.of(task)).get(0));
        page.setNodeId(task.getNodeId());
        page.setNodeName(task.getName());
        // A task counts as locked when it has candidates and someone has already taken it as
        // assignee.
        page.setLocked(task.getAssignee() != null && task.getCandidates() != null);
        BpmnModelInstance model = BpmUtil.model(task.getProcDefId());
        FormElement form = BpmnModelInstanceUtil.getExtensionElement(model, task.getNodeId(), FormElement.class);
        setForm(page, form, task.getParentId() == null ? formService.getTaskFormData(task.getId()).getFormKey() : null);
        BpmxButtons nodeButtons = BpmnModelInstanceUtil.getExtensionElement(model, task.getNodeId(), BpmxButtons.class);
        if (task.getParentId() != null) {
            page.setButtons(buttons("agree:同意", "oppose:反对"));
        } else {
            List<String> bs = new ArrayList<>(List.of("agree:同意", "oppose:反对", "reject:驳回", "backToStart:驳回到发起人",
                    "jump:跳转", "trans:流转", "inqu:征询", "sign:加签", "endProcess:终止", "flowImage:流程图"));
            // Buttons configured on the node replace the default list entirely.
            if (nodeButtons != null) {
                bs = new ArrayList<>(nodeButtons.getBpmButtons().stream().map(b -> b.getAlias() + ":" + b.getName()).toList());
            }
            // Candidate tasks get a lock/unlock button, labelled by whether an assignee is set.
            if (task.getCandidates() != null) {
                bs.add("lockUnlock:" + (task.getAssignee() == null ? "锁定" : "解锁"));
            }
            page.setButtons(buttons(bs.toArray(new String[0])));
        }
        return page;
    }

    @Override
    public CommonResult<String> auditorEndProcess(TaskActionBaseVO param) {
        BpmxTaskEntity task = bpmxTaskService.getAndValidateExist(param.getTaskId());
        if (!BpmUtil.canHandle(task, ContextUtil.getCurrentUserId())) {
            return CommonResult.error("当前用户不是该任务的处理人");
        }
        // The task is passed to endInstance so the end record carries its node and wait time; a
        // blank opinion uses a default reason.
        endInstance(procinstService.getAndValidateExist(task.getProcInstId()), StrUtil.blankToDefault(param.getOpinion(), "审批人终止"), task);
        return CommonResult.ok().message("流程已终止");
    }
}
