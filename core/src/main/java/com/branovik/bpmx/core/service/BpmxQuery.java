package com.branovik.bpmx.core.service;

import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.Direction;
import com.branovik.base.core.enums.entity.QueryOP;

import java.util.Collection;
import java.util.function.Consumer;

import org.camunda.bpm.engine.query.Query;

/**
 * Condition-building query over one entity's table. Columns are given as DB columns ("USER_ID_")
 * or properties ("userId"); conditions join with AND unless or() comes before one.
 */
public interface BpmxQuery<T> extends Query<BpmxQuery<T>, T> {
    BpmxQuery<T> eq(String column, Object value);
    BpmxQuery<T> ne(String column, Object value);
    BpmxQuery<T> gt(String column, Object value);
    BpmxQuery<T> ge(String column, Object value);
    BpmxQuery<T> lt(String column, Object value);
    BpmxQuery<T> le(String column, Object value);
    BpmxQuery<T> like(String column, Object value);
    BpmxQuery<T> notLike(String column, Object value);
    BpmxQuery<T> likeLeft(String column, Object value);
    BpmxQuery<T> likeRight(String column, Object value);
    BpmxQuery<T> in(String column, Object... values);
    BpmxQuery<T> in(String column, Collection<?> values);
    BpmxQuery<T> notIn(String column, Collection<?> values);
    BpmxQuery<T> between(String column, Object from, Object to);
    BpmxQuery<T> isNull(String column);
    BpmxQuery<T> isNotNull(String column);
    BpmxQuery<T> condition(String column, QueryOP operation, Object value);
    BpmxQuery<T> nested(Consumer<BpmxQuery<T>> consumer);
    BpmxQuery<T> or();
    BpmxQuery<T> orderBy(String column, Direction direction);
    BpmxQuery<T> clear();

    /** Adds the filter's conditions (AND), sorts and params, then lists its page with the total. */
    PageList<T> listByQueryFilter(QueryFilter<?> queryFilter);
}
