/*
 * Manages the local process-instance table that sits beside the engine: paged lists for the
 * starter, for drafts, for admins and for the archive; counts per category and per definition;
 * rights per business key; suspend and resume; and logical or physical removal. The paged lists
 * all go through page, which sorts newest first and converts rows with toVOs, which in turn adds
 * the nodes where open tasks stand. Suspension and physical removal act on the engine instance
 * (getProcInstId) as well as on the local row, while getAndValidateExist and the task tables use
 * the local id.
 */
package com.branovik.bpmx.core.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.common.response.CommonResult;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.Direction;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.base.auth.model.userdetails.AuthUserDetails;
import com.branovik.bpmx.core.persistence.entity.BpmxTaskEntity;
import com.branovik.bpmx.core.persistence.entity.HiTaskEntity;
import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;
import com.branovik.bpmx.core.persistence.manager.ProcinstManager;
import com.branovik.bpmx.core.service.BpmxTaskService;
import com.branovik.bpmx.core.service.HiTaskService;
import com.branovik.bpmx.core.service.ProcinstService;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.vo.procinst.ProcinstDataTemplateVO;
import com.branovik.bpmx.core.vo.procinst.ProcinstVO;

import jakarta.annotation.Resource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.camunda.bpm.engine.HistoryService;
import org.camunda.bpm.engine.RuntimeService;
import org.springframework.stereotype.Service;

@Service
public class ProcinstServiceImpl extends BpmxBaseServiceImpl<ProcinstManager, ProcinstEntity> implements ProcinstService {
    /**
     * Statuses treated as finished: normal end and manual end. Such instances skip the task
     * lookup, count under "end", and lose the "end" right.
     */
    private static final List<String> ENDED = List.of(ProcinstEntity.STATUS_END, ProcinstEntity.STATUS_MANUAL_END);

    @Resource
    protected RuntimeService runtimeService;
    @Resource
    protected HistoryService historyService;
    @Resource
    protected BpmxTaskService bpmxTaskService;
    @Resource
    protected HiTaskService hiTaskService;

    @Override
    public ProcinstEntity getAndValidateExist(String instId) {
        // A blank id counts as missing without any query. Either way a missing instance throws,
        // with the id in the message.
        ProcinstEntity inst = StrUtil.isBlank(instId) ? null : get(instId);
        if (inst == null) {
            throw new BaseException("流程实例不存在：" + instId);
        }
        return inst;
    }

    @Override
    public PageList<ProcinstVO> myRequest(QueryFilter<ProcinstVO> queryFilter) {
        // Shows the current user's own instances that are neither drafts nor logically deleted.
        queryFilter.addFilter("START_USER_ID_", ContextUtil.getCurrentUserId(), QueryOP.EQUAL);
        queryFilter.addFilter("STATUS_", ProcinstEntity.STATUS_DRAFT, QueryOP.NOT_EQUAL);
        queryFilter.addFilter("IS_DELE_", 1, QueryOP.NOT_EQUAL);
        return page(queryFilter);
    }

    @Override
    public PageList<ProcinstVO> myDraft(QueryFilter<ProcinstVO> queryFilter) {
        queryFilter.addFilter("START_USER_ID_", ContextUtil.getCurrentUserId(), QueryOP.EQUAL);
        // Shows only the current user's drafts. No IS_DELE_ filter is applied here.
        queryFilter.addFilter("STATUS_", ProcinstEntity.STATUS_DRAFT, QueryOP.EQUAL);
        return page(queryFilter);
    }

    @Override
    public PageList<ProcinstVO> listByAuthCheck(QueryFilter<ProcinstVO> queryFilter) {
        AuthUserDetails user = ContextUtil.getCurrUser();
        // A missing user is limited to their own instances in the same way as a non-admin. Admins
        // see every starter's instances.
        if (user == null || !user.isAdmin()) {
            queryFilter.addFilter("START_USER_ID_", ContextUtil.getCurrentUserId(), QueryOP.EQUAL);
        }
        queryFilter.addFilter("STATUS_", ProcinstEntity.STATUS_DRAFT, QueryOP.NOT_EQUAL);
        return page(queryFilter);
    }

    @Override
    public PageList<ProcinstVO> archiveList(QueryFilter<ProcinstVO> queryFilter) {
        // Adds the archive and not-deleted filters, then relies on listByAuthCheck for the starter
        // limit and for excluding drafts.
        queryFilter.addFilter("IS_ARCHIVE_", 1, QueryOP.EQUAL);
        queryFilter.addFilter("IS_DELE_", 1, QueryOP.NOT_EQUAL);
        return listByAuthCheck(queryFilter);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private PageList<ProcinstVO> page(QueryFilter<ProcinstVO> queryFilter) {
        // Sorts newest first. The converted rows keep the original total, page and page size.
        queryFilter.setDefaultSort("CREATED_TIME_", Direction.DESC);
        PageList<ProcinstEntity> page = query((QueryFilter) queryFilter);
        return new PageList<>(toVOs(page.getRows()), page.getTotal(), page.getPage(), page.getPageSize());
    }

    @Override
    public List<ProcinstVO> toVOs(List<ProcinstEntity> list) {
        List<ProcinstVO> vos = new ArrayList<>();
        for (ProcinstEntity inst : list) {
            ProcinstVO vo = BeanUtil.copyProperties(inst, ProcinstVO.class);
            // Drafts and finished instances get empty node fields without a task query. All other
            // instances query their open tasks by local instance id.
            List<BpmxTaskEntity> tasks = ProcinstEntity.STATUS_DRAFT.equals(inst.getStatus()) || ENDED.contains(inst.getStatus())
                    ? List.of() : bpmxTaskService.getByInstId(inst.getId());
            // Node ids and names are each deduplicated and joined with commas; for example, tasks
            // on nodes A, A and B give "A,B".
            vo.setCurrentNodeId(tasks.stream().map(BpmxTaskEntity::getNodeId).distinct().collect(Collectors.joining(",")));
            vo.setCurrentNodeName(tasks.stream().map(BpmxTaskEntity::getName).distinct().collect(Collectors.joining(",")));
            vos.add(vo);
        }
        return vos;
    }

    @Override
    public List<Map<String, Object>> countMyRequestByType() {
        QueryFilter<ProcinstVO> filter = QueryFilter.build().withOutPage();
        filter.addFilter("START_USER_ID_", ContextUtil.getCurrentUserId(), QueryOP.EQUAL);
        filter.addFilter("STATUS_", ProcinstEntity.STATUS_DRAFT, QueryOP.NOT_EQUAL);
        filter.addFilter("IS_DELE_", 1, QueryOP.NOT_EQUAL);
        @SuppressWarnings({"unchecked", "rawtypes"})
        List<ProcinstEntity> list = queryNoPage((QueryFilter) filter);
        return countBy(list.stream().map(i -> StrUtil.nullToEmpty(i.getCategoryId())).toList());
    }

    /** [{typeId, count}]，按出现顺序 */
    public static List<Map<String, Object>> countBy(List<String> types) {
        // Groups the types and keeps the order in which each first appears. For example,
        // ["x","y","x"] gives [{typeId:x,count:2},{typeId:y,count:1}], where count is a Long.
        Map<String, Long> counts = types.stream().collect(Collectors.groupingBy(t -> t, LinkedHashMap::new, Collectors.counting()));
        List<Map<String, Object>> result = new ArrayList<>();
        counts.forEach((k, v) -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("typeId", k);
            m.put("count", v);
            result.add(m);
        });
        return result;
    }

    @Override
    public CommonResult<String> updateForbiddenStatusByInstanceId(String instId, Integer forbidden) {
        ProcinstEntity inst = getAndValidateExist(instId);
        // Only running, revoked and sent-back instances may be changed. Any other status is
        // rejected before the engine is touched.
        if (!ProcinstEntity.STATUS_RUNNING.equals(inst.getStatus()) && !ProcinstEntity.STATUS_REVOKE.equals(inst.getStatus())
                && !ProcinstEntity.STATUS_BACK.equals(inst.getStatus())) {
            return CommonResult.error("只有运行中的流程实例可以挂起或取消挂起");
        }
        // Any value other than FORBIDDEN_YES, null included, resumes the instance. Calling equals
        // on the constant keeps a null argument from failing.
        if (ProcinstEntity.FORBIDDEN_YES.equals(forbidden)) {
            runtimeService.suspendProcessInstanceById(inst.getProcInstId());
        } else {
            runtimeService.activateProcessInstanceById(inst.getProcInstId());
        }
        // The local row is written after the engine call, so if the engine call throws, the row
        // stays unchanged.
        inst.setForbidden(forbidden);
        update(inst);
        return CommonResult.ok().message(ProcinstEntity.FORBIDDEN_YES.equals(forbidden) ? "挂起成功" : "取消挂起成功");
    }

    @Override
    public List<Map<String, Object>> getInstanceCountByDefKeys(List<String> defKeys) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (String key : defKeys) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("defKey", key);
            // Runs four separate count queries per key. total excludes only drafts, so it can
            // exceed running plus end when other statuses exist; for example, 3 running, 2 ended
            // and 1 sent back give a total of 6.
            m.put("total", createBpmxBaseQuery().eq("PROC_DEF_KEY_", key).ne("STATUS_", ProcinstEntity.STATUS_DRAFT).count());
            m.put("running", createBpmxBaseQuery().eq("PROC_DEF_KEY_", key).eq("STATUS_", ProcinstEntity.STATUS_RUNNING).count());
            m.put("end", createBpmxBaseQuery().eq("PROC_DEF_KEY_", key).in("STATUS_", ENDED).count());
            m.put("draft", createBpmxBaseQuery().eq("PROC_DEF_KEY_", key).eq("STATUS_", ProcinstEntity.STATUS_DRAFT).count());
            result.add(m);
        }
        return result;
    }

    @Override
    public List<ProcinstDataTemplateVO> getInstanceWithRightByBizKeys(List<String> bizKeys, String permissionTypes) {
        // Builds one VO per business key from the newest instance that is not deleted. With no
        // such instance the VO carries only the key and the rights.
        String userId = ContextUtil.getCurrentUserId();
        AuthUserDetails user = ContextUtil.getCurrUser();
        boolean admin = user != null && user.isAdmin();
        List<ProcinstDataTemplateVO> result = new ArrayList<>();
        for (String bizKey : bizKeys) {
            // Ordered newest first, so get(0) is the latest instance.
            List<ProcinstEntity> insts = createBpmxBaseQuery().eq("BUSINESS_KEY_", bizKey).ne("IS_DELE_", 1)
                    .orderBy("CREATED_TIME_", Direction.DESC).list();
            ProcinstDataTemplateVO vo = new ProcinstDataTemplateVO();
            vo.setBusinessKey(bizKey);
            ProcinstEntity inst = insts.isEmpty() ? null : insts.get(0);
            BpmxTaskEntity myTask = null;
            if (inst != null) {
                vo.setInstId(inst.getId());
                vo.setProcDefId(inst.getProcDefId());
                vo.setProcDefKey(inst.getProcDefKey());
                vo.setSubject(inst.getSubject());
                vo.setStatus(inst.getStatus());
                List<BpmxTaskEntity> tasks = bpmxTaskService.getByInstId(inst.getId());
                vo.setCurrentNodeName(tasks.stream().map(BpmxTaskEntity::getName).distinct().collect(Collectors.joining(",")));
                // The user's task is one assigned to them, or an unassigned one whose candidates
                // contain ",id,". Candidates therefore need commas around every id: ",u1,u2,"
                // matches u2, but "u1,u2" does not.
                myTask = tasks.stream().filter(t -> userId.equals(t.getAssignee())
                        || (t.getAssignee() == null && StrUtil.contains(t.getCandidates(), "," + userId + ","))).findFirst().orElse(null);
                vo.setTaskId(myTask == null ? null : myTask.getId());
            }
            boolean starter = inst != null && userId.equals(inst.getStartUserId());
            boolean running = inst != null && ProcinstEntity.STATUS_RUNNING.equals(inst.getStatus());
            Map<String, Boolean> rights = new LinkedHashMap<>();
            // Types are split on commas, trimmed, and empties dropped, so a null or blank
            // permissionTypes gives an empty map. For example, "start, task" with no instance
            // gives {start:true, task:false}. Unknown types fall to the default rule.
            for (String type : StrUtil.split(StrUtil.nullToEmpty(permissionTypes), ',', true, true)) {
                switch (type) {
                    // Start is allowed when there is no instance yet or the newest one is still a
                    // draft.
                    case "start" -> rights.put(type, inst == null || ProcinstEntity.STATUS_DRAFT.equals(inst.getStatus()));
                    case "task" -> rights.put(type, myTask != null);
                    case "revoke" -> rights.put(type, starter && running);
                    // End needs an unfinished instance and the user being an admin or the starter.
                    // Remove allows admins always, and the starter only while the instance is not
                    // running.
                    case "end" -> rights.put(type, inst != null && !ENDED.contains(inst.getStatus()) && (admin || starter));
                    case "remove" -> rights.put(type, inst != null && (admin || (starter && !running)));
                    default -> rights.put(type, inst != null && (admin || starter));
                }
            }
            vo.setRights(rights);
            result.add(vo);
        }
        return result;
    }

    @Override
    public CommonResult<String> sponsorRemove(String instId) {
        ProcinstEntity inst = getAndValidateExist(instId);
        // Only the starter may remove, and never while the instance runs. The note passed to
        // physicsRemove becomes the engine delete reason.
        if (!ContextUtil.getCurrentUserId().equals(inst.getStartUserId())) {
            return CommonResult.error("只有发起人可以删除该流程实例");
        }
        if (ProcinstEntity.STATUS_RUNNING.equals(inst.getStatus())) {
            return CommonResult.error("流程正在运行，不能删除");
        }
        return physicsRemove(List.of(instId), "发起人删除");
    }

    @Override
    public CommonResult<String> logicalRemove(List<String> instIds) {
        // Only sets the IS_DELE_ flag. Engine and task data are untouched, so restoreLogicalRemove
        // can undo it.
        return setDele(instIds, 1);
    }

    @Override
    public CommonResult<String> restoreLogicalRemove(List<String> instIds) {
        return setDele(instIds, 0);
    }

    private CommonResult<String> setDele(List<String> instIds, int dele) {
        // Ids are handled in order. A missing id throws from getAndValidateExist and stops the
        // loop there.
        for (String instId : instIds) {
            ProcinstEntity inst = getAndValidateExist(instId);
            inst.setDele(dele);
            update(inst);
        }
        return CommonResult.ok().message(dele == 1 ? "删除成功" : "恢复成功");
    }

    @Override
    public CommonResult<String> physicsRemove(List<String> instIds, String note) {
        for (String instId : instIds) {
            ProcinstEntity inst = getAndValidateExist(instId);
            // With a blank engine id, only the local task rows and the instance row are removed.
            String engineId = inst.getProcInstId();
            if (StrUtil.isNotBlank(engineId)) {
                // Deletes the runtime instance only while the engine still has one, skipping
                // custom listeners and marking it externally terminated. History is then removed
                // only if it exists.
                if (runtimeService.createProcessInstanceQuery().processInstanceId(engineId).count() > 0) {
                    runtimeService.deleteProcessInstance(engineId, note, true, true);
                }
                historyService.deleteHistoricProcessInstanceIfExists(engineId);
            }
            // Open tasks and history tasks are found by local instance id and removed in batch
            // when there are any. The instance row goes last.
            List<String> taskIds = bpmxTaskService.getByInstId(instId).stream().map(BpmxTaskEntity::getId).toList();
            if (!taskIds.isEmpty()) {
                bpmxTaskService.removeByIds(taskIds);
            }
            List<String> hiIds = hiTaskService.createBpmxBaseQuery().eq("PROC_INST_ID_", instId).list()
                    .stream().map(HiTaskEntity::getId).toList();
            if (!hiIds.isEmpty()) {
                hiTaskService.removeByIds(hiIds);
            }
            remove(instId);
        }
        return CommonResult.ok().message("删除成功");
    }
}
