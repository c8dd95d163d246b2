/*
 * Generic per-entity persistence base: the entity class is resolved once from the subclass's type
 * argument, and statement names are derived from it. insert and update stamp tenant and audit
 * fields from the current user before handing the entity to the engine's DbEntityManager, which
 * writes at flush. remove loads by id first, so a missing row yields false rather than a delete.
 * Every method goes through the command context's session and the engine configuration, so calls
 * need an active engine command.
 */
package com.branovik.bpmx.core.persistence.manager;

import cn.hutool.core.util.StrUtil;

import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.branovik.bpmx.core.util.ContextUtil;
import com.branovik.uc.feign.client.model.BaseUser;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.camunda.bpm.engine.impl.context.Context;
import org.camunda.bpm.engine.impl.db.ListQueryParameterObject;
import org.camunda.bpm.engine.impl.db.entitymanager.DbEntityManager;
import org.camunda.bpm.engine.impl.persistence.AbstractManager;
import org.camunda.bpm.engine.impl.persistence.entity.AuthorizationManager;
import org.camunda.bpm.engine.impl.persistence.entity.TenantManager;
import org.springframework.core.GenericTypeResolver;

/**
 * Base of the entity managers: a command-context session that persists one entity type through the
 * engine's entity manager with the statements of its mapper XML (insertXxx, updateXxx, deleteXxx, selectXxx...).
 */
public abstract class BpmxAbstractManager<T extends BpmxBaseEntity> extends AbstractManager {

    /**
     * Resolved from the concrete subclass declaration, e.g. SysScriptManager extends
     * BpmxAbstractManager<SysScriptEntity> yields SysScriptEntity.
     */
    @SuppressWarnings("unchecked")
    protected final Class<T> entityClass = (Class<T>) GenericTypeResolver.resolveTypeArgument(getClass(), BpmxAbstractManager.class);

    /** Statement name for an entity class: prefix + class name without "Entity" + suffix. */
    public static String statementName(Class<?> entityClass, String prefix, String suffix) {
        // Example: SysScriptEntity with prefix "select" and suffix "ByName" gives
        // "selectSysScriptByName"; only a trailing "Entity" is stripped, so other class names stay
        // whole.
        return prefix + StrUtil.removeSuffix(entityClass.getSimpleName(), "Entity") + suffix;
    }

    public String getStatement(String prefix) {
        // Empty suffix: getStatement("update") on the SysScript manager gives "updateSysScript".
        return getStatement(prefix, "");
    }

    public String getStatement(String prefix, String suffix) {
        return statementName(entityClass, prefix, suffix);
    }

    /**
     * A fresh mutable map per call, for named parameters to selectList or selectOne.
     */
    public ParameterBuilder builderParameters() {
        return new ParameterBuilder();
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    public void insert(T entity) {
        BaseUser user = ContextUtil.getCurrUser();
        // Only a blank id is replaced, so callers may preassign ids; the engine's id generator
        // supplies the rest.
        if (StrUtil.isEmpty(entity.getId())) {
            entity.setId(Context.getProcessEngineConfiguration().getIdGenerator().getNextId());
        }
        // A tenant already set is kept; with no current user a blank tenant stays blank.
        if (StrUtil.isEmpty(entity.getTenantId()) && user != null) {
            entity.setTenantId(user.getTenantId());
        }
        // Creator fields stay untouched when no user is in context.
        if (user != null) {
            entity.setCreatedBy(user.getUserId());
            entity.setCreatedByName(user.getFullname());
            entity.setCreatedByOrgId(user.getOrgId());
        }
        entity.setCreatedTime(LocalDateTime.now());
        // Revision is set to 1 on every insert, overwriting whatever the caller set.
        entity.setRevision(1);
        // The row is queued in the command's session and written when it flushes.
        getDbEntityManager().insert(entity);
    }

    /** Writes the entity's state at flush; an entity the command already holds is simply kept. */
    public void update(T entity) {
        BaseUser user = ContextUtil.getCurrUser();
        if (user != null) {
            entity.setUpdatedBy(user.getUserId());
            entity.setUpdatedByName(user.getFullname());
            entity.setUpdatedByOrgId(user.getOrgId());
        }
        entity.setUpdatedTime(LocalDateTime.now());
        // Identity check: only this very instance counts as cached; a different instance with the
        // same id falls through to merge.
        T cached = getDbEntityManager().getCachedEntity(entityClass, entity.getId());
        if (cached == entity) {
            return;
        }
        // A detached entity without rev takes the stored row's revision; if no row exists it stays
        // null.
        if (entity.getRev() == null) {
            T stored = get(entity.getId());
            entity.setRev(stored == null ? null : stored.getRev());
        }
        // merge queues an update of this instance for the flush.
        getDbEntityManager().merge(entity);
    }

    public boolean remove(String id) {
        // Loading first means an unknown id returns false without issuing a delete; the loaded
        // instance is what gets deleted.
        T entity = get(id);
        if (entity == null) {
            return false;
        }
        getDbEntityManager().delete(entity);
        return true;
    }

    public T get(String id) {
        return getDbEntityManager().selectById(entityClass, id);
    }

    public void saveBatch(List<T> entities) {
        // Inserts one at a time, so each entity gets its own id, tenant and audit stamps; an empty
        // list does nothing.
        entities.forEach(this::insert);
    }

    @SuppressWarnings("unchecked")
    public List<T> selectList(String statement, Object parameter) {
        // A ListQueryParameterObject goes to the overload that takes it directly; any other
        // parameter uses the plain overload.
        if (parameter instanceof ListQueryParameterObject query) {
            return getDbEntityManager().selectList(statement, query);
        }
        return getDbEntityManager().selectList(statement, parameter);
    }

    @SuppressWarnings("unchecked")
    public T selectOne(String statement, Object parameter) {
        // Unchecked cast: the statement must return a row of T, or a ClassCastException surfaces
        // where the caller uses it.
        return (T) getDbEntityManager().selectOne(statement, parameter);
    }

    /**
     * Widened from protected to public, as are the two overrides below, so services can reach
     * these session managers directly.
     */
    @Override
    public DbEntityManager getDbEntityManager() {
        return super.getDbEntityManager();
    }

    @Override
    public AuthorizationManager getAuthorizationManager() {
        return super.getAuthorizationManager();
    }

    @Override
    public TenantManager getTenantManager() {
        return super.getTenantManager();
    }

    /**
     * Fluent builder; a repeated key overwrites the earlier value, and map() hands out the live
     * map, not a copy.
     */
    public static class ParameterBuilder {
        private final Map<String, Object> map = new HashMap<>();

        public ParameterBuilder put(String key, Object value) {
            map.put(key, value);
            return this;
        }

        public Map<String, Object> map() {
            return map;
        }
    }
}
