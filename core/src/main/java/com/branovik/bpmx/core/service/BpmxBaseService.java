/*
 * Generic contract pairing an entity type with its manager: single and batch writes, paged and
 * unpaged queries driven by a QueryFilter, a condition-building query, and hooks that hand the
 * manager to caller code.
 */
package com.branovik.bpmx.core.service;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.branovik.bpmx.core.persistence.manager.BpmxAbstractManager;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.camunda.bpm.engine.impl.interceptor.CommandContext;

/**
 * Base service of one entity; every call runs as one engine command through the entity's manager.
 */
public interface BpmxBaseService<M extends BpmxAbstractManager<T>, T extends BpmxBaseEntity> {

    void create(T entity);
    T get(String id);
    /**
     * Kept apart from get so an implementation can enrich it, as AgentSettingServiceImpl does by
     * attaching detail rows.
     */
    T getById(String id);
    void update(T entity);
    void remove(String id);
    void removeByIds(List<String> ids);
    void saveBatch(List<T> entities);
    void saveOrUpdateBatch(List<T> entities);
    PageList<T> query(QueryFilter<T> queryFilter);
    List<T> queryNoPage(QueryFilter<T> queryFilter);
    BpmxQuery<T> createBpmxBaseQuery();
    /**
     * The Funtion forms return the callback's result; the Bi forms also pass in the
     * CommandContext.
     */
    void executeConsumer(Consumer<M> consumer);
    <R> R executeFuntion(Function<M, R> function);
    void executeBiConsumer(BiConsumer<CommandContext, M> consumer);
    <R> R executeBiFuntion(BiFunction<CommandContext, M, R> function);
    Class<T> getEntityClass();
}
