/*
 * Keeps a local table of process definitions in step with the engine repository, and serves it as
 * a start list limited by the user's start right and as a lookup by id or key. syncFromEngine
 * copies every engine definition into the table. It runs on each listByAuthCheck call and whenever
 * getAndValidate misses. Each row records whether its definition is the latest version of its key
 * (IS_MAIN_) and whether the definition is suspended.
 */
package com.branovik.bpmx.core.service.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.bpmx.core.mapstruct.ProcdefEntityConvert;
import com.branovik.bpmx.core.persistence.entity.ProcdefEntity;
import com.branovik.bpmx.core.persistence.manager.ProcdefManager;
import com.branovik.bpmx.core.service.BpmxAuthorizationService;
import com.branovik.bpmx.core.service.ProcdefService;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.bpmx.core.vo.procdef.ProcdefVO;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.camunda.bpm.engine.ProcessEngineException;
import org.camunda.bpm.engine.RepositoryService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.camunda.bpm.engine.repository.ProcessDefinition;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
public class ProcdefServiceImpl extends BpmxBaseServiceImpl<ProcdefManager, ProcdefEntity> implements ProcdefService {
    private static final Logger logger = LoggerFactory.getLogger(ProcdefServiceImpl.class);
    @Resource
    protected RepositoryService repositoryService;
    @Resource
    protected ProcdefEntityConvert procdefEntityConvert;
    @Lazy
    @Resource
    protected BpmxAuthorizationService bpmxAuthorizationService;

    /**
     * synchronized only serializes calls inside this JVM. Each engine definition is matched to its
     * row by id: new definitions are inserted with defaults, and existing rows are rewritten only
     * when status or the latest flag differ, so a repeat sync with nothing changed writes nothing.
     * Rows whose definition is gone from the engine are left untouched.
     */
    @Override
    public synchronized void syncFromEngine() {
        // Holds the ids of the newest version of each key. For example, versions 1 and 2 of key
        // "leave" give only version 2's id, so version 1's row gets isMain 0 and version 2's row
        // gets 1.
        Set<String> latest = repositoryService.createProcessDefinitionQuery().latestVersion().list().stream()
                .map(ProcessDefinition::getId).collect(Collectors.toSet());
        Map<String, ProcdefEntity> rows = createBpmxBaseQuery().list().stream()
                .collect(Collectors.toMap(ProcdefEntity::getId, Function.identity()));
        for (ProcessDefinition def : repositoryService.createProcessDefinitionQuery().list()) {
            String status = def.isSuspended() ? ProcdefEntity.STATUS_FORBIDDEN : ProcdefEntity.STATUS_DEPLOY;
            int isMain = latest.contains(def.getId()) ? 1 : 0;
            ProcdefEntity row = rows.get(def.getId());
            if (row == null) {
                row = new ProcdefEntity();
                row.setId(def.getId());
                row.setKey(def.getKey());
                // A blank engine name falls back to the key.
                row.setName(StrUtil.blankToDefault(def.getName(), def.getKey()));
                row.setVersion(def.getVersion());
                row.setDeployId(def.getDeploymentId());
                row.setCategoryId(def.getCategory());
                row.setDescription(def.getDescription());
                row.setSupportMobile(0);
                row.setIsMain(isMain);
                row.setStatus(status);
                save(row, true);
            } else if (!status.equals(row.getStatus()) || row.getIsMain() != isMain) {
                row.setStatus(status);
                row.setIsMain(isMain);
                save(row, false);
            }
        }
    }

    /** 另一个服务实例可能同时在同步同一行，此时以它的结果为准 */
    private void save(ProcdefEntity row, boolean insert) {
        // Chooses insert or update. A ProcessEngineException from either is logged at debug level
        // and swallowed, so the sync loop carries on with the next definition.
        try {
            if (insert) {
                create(row);
            } else {
                update(row);
            }
        } catch (ProcessEngineException e) {
            logger.debug("流程定义 {} 已由其他实例同步", row.getId());
        }
    }

    @Override
    public PageList<ProcdefVO> listByAuthCheck(QueryFilter<ProcdefVO> queryFilter) {
        // Syncs first, so definitions deployed since the last call appear in the list.
        syncFromEngine();
        queryFilter.addFilter("IS_MAIN_", 1, QueryOP.EQUAL);
        queryFilter.addFilter("STATUS_", ProcdefEntity.STATUS_DEPLOY, QueryOP.EQUAL);
        // Takes the keys of all latest-version rows, then lets the authorization service narrow
        // them to the keys the current user may start.
        List<String> keys = createBpmxBaseQuery().eq("IS_MAIN_", 1).list().stream().map(ProcdefEntity::getKey).toList();
        List<String> allowed = bpmxAuthorizationService.filterByRight(ContextUtil.getCurrentUserId(), keys, BpmxAuthorizationService.RIGHT_START);
        // A one-element list replaces an empty allowed list, so the IN filter always has a value.
        queryFilter.addFilter("KEY_", allowed.isEmpty() ? List.of("") : allowed, QueryOP.IN);
        @SuppressWarnings({"unchecked", "rawtypes"})
        PageList<ProcdefEntity> page = query((QueryFilter) queryFilter);
        return page.transRowsType(procdefEntityConvert::dto2vo);
    }

    @Override
    public ProcdefEntity getAndValidate(String defId, String defKey) {
        // Tries the lookup once. On a miss it syncs and retries once, so a definition deployed to
        // the engine after the last sync is still found.
        ProcdefEntity def = find(defId, defKey);
        if (def == null) {
            syncFromEngine();
            def = find(defId, defKey);
        }
        if (def == null) {
            // The message shows the id, or the key when the id is blank.
            throw new BaseException("流程定义不存在：" + StrUtil.blankToDefault(defId, defKey));
        }
        return def;
    }

    private ProcdefEntity find(String defId, String defKey) {
        // A non-blank id wins and the key is ignored. Otherwise the first latest-version row with
        // the key is returned, or null.
        if (StrUtil.isNotBlank(defId)) {
            return get(defId);
        }
        List<ProcdefEntity> list = createBpmxBaseQuery().eq("KEY_", defKey).eq("IS_MAIN_", 1).list();
        return list.isEmpty() ? null : list.get(0);
    }
}
