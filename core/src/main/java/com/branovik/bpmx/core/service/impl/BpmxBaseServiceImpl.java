/*
 * Generic service base that sends every data operation through a manager of type M, obtained as a
 * session of the Camunda command context. Each public operation wraps its work in a lambda and
 * passes it down to executeBiFuntion, which runs it with the engine's transaction-required command
 * executor. Queries do not use the manager and go through a BpmxQueryImpl built for the entity
 * class. Both generic classes are resolved once, in the constructor.
 */
package com.branovik.bpmx.core.service.impl;

import cn.hutool.core.util.StrUtil;

import com.branovik.base.core.common.id.IdGenerator;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxAbstractManager;
import com.branovik.bpmx.core.service.BpmxBaseService;
import com.branovik.bpmx.core.service.BpmxQuery;

import jakarta.annotation.Resource;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.engine.impl.interceptor.CommandContext;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.GenericTypeResolver;
import org.springframework.util.ClassUtils;

/**
 * Base service implementation; each method runs as ONE engine command (joining a surrounding Spring transaction).
 */
public abstract class BpmxBaseServiceImpl<M extends BpmxAbstractManager<T>, T extends BpmxBaseEntity> implements BpmxBaseService<M, T> {

    @Resource
    protected IdGenerator idGenerator;

    /**
     * Lazy, so the engine configuration is resolved on first use instead of when each service bean
     * is built.
     */
    @Lazy
    @Resource
    protected ProcessEngineConfigurationImpl processEngineConfiguration;

    protected final Class<M> managerClass;
    protected final Class<T> entityClass;

    /**
     * ClassUtils.getUserClass unwraps a CGLIB proxy subclass so that the type arguments bound by
     * the concrete service are found; index 0 is the manager class and index 1 the entity class.
     */
    @SuppressWarnings("unchecked")
    protected BpmxBaseServiceImpl() {
        Class<?>[] types = GenericTypeResolver.resolveTypeArguments(ClassUtils.getUserClass(getClass()), BpmxBaseServiceImpl.class);
        this.managerClass = (Class<M>) types[0];
        this.entityClass = (Class<T>) types[1];
    }

    @Override
    public void create(T entity) {
        // An id is assigned only when empty, so callers can read entity.getId() after create
        // returns, and a preset id is kept.
        if (StrUtil.isEmpty(entity.getId())) {
            entity.setId(idGenerator.getNextId());
        }
        executeConsumer(manager -> manager.insert(entity));
    }

    @Override
    public T get(String id) {
        return executeFuntion(manager -> manager.get(id));
    }

    @Override
    public T getById(String id) {
        return get(id);
    }

    @Override
    public void update(T entity) {
        executeConsumer(manager -> manager.update(entity));
    }

    @Override
    public void remove(String id) {
        executeConsumer(manager -> manager.remove(id));
    }

    @Override
    public void removeByIds(List<String> ids) {
        // All removals share one command, with one manager call per id.
        executeConsumer(manager -> ids.forEach(manager::remove));
    }

    @Override
    public void saveBatch(List<T> entities) {
        executeConsumer(manager -> manager.saveBatch(entities));
    }

    /** Inserts the entities without id or without a stored row, updates the others. */
    @Override
    public void saveOrUpdateBatch(List<T> entities) {
        executeConsumer(manager -> entities.forEach(entity -> {
            // Each entity costs a lookup by id before the choice; an entity that has an id but no
            // stored row is inserted with that id.
            if (StrUtil.isEmpty(entity.getId()) || manager.get(entity.getId()) == null) {
                manager.insert(entity);
            } else {
                manager.update(entity);
            }
        }));
    }

    @Override
    public PageList<T> query(QueryFilter<T> queryFilter) {
        return createBpmxBaseQuery().listByQueryFilter(queryFilter);
    }

    @Override
    public List<T> queryNoPage(QueryFilter<T> queryFilter) {
        // withOutPage drops paging, so getRows returns every matching row.
        return createBpmxBaseQuery().listByQueryFilter(queryFilter.withOutPage()).getRows();
    }

    @Override
    public BpmxQuery<T> createBpmxBaseQuery() {
        return new BpmxQueryImpl<>(entityClass);
    }

    @Override
    public void executeConsumer(Consumer<M> consumer) {
        // The consumer and function variants adapt to the bi-function form and return null where
        // there is no result.
        executeBiFuntion((commandContext, manager) -> {
            consumer.accept(manager);
            return null;
        });
    }

    @Override
    public <R> R executeFuntion(Function<M, R> function) {
        return executeBiFuntion((commandContext, manager) -> function.apply(manager));
    }

    @Override
    public void executeBiConsumer(BiConsumer<CommandContext, M> consumer) {
        executeBiFuntion((commandContext, manager) -> {
            consumer.accept(commandContext, manager);
            return null;
        });
    }

    @Override
    public <R> R executeBiFuntion(BiFunction<CommandContext, M, R> function) {
        // The manager is fetched as a session of its class from the current command context, so it
        // is bound to that command.
        return processEngineConfiguration.getCommandExecutorTxRequired()
                .execute(commandContext -> function.apply(commandContext, commandContext.getSession(managerClass)));
    }

    @Override
    public Class<T> getEntityClass() {
        return entityClass;
    }
}
