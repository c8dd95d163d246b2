/*
 * Builds a Camunda query over one entity class. Each condition is appended as text to a WHERE
 * buffer, and each value goes into a positional list that the text refers to as #{values[i]}.
 * Column names are checked against a pattern and converted from camel case before use. Conditions
 * are joined with AND unless or() was called just before; nested() swaps in a fresh buffer so a
 * group becomes one parenthesised term. listByQueryFilter turns a QueryFilter into grouped
 * conditions, sorts and paging, then runs AbstractQuery's list, listPage or count, which reach
 * executeList or executeCount after authorization and tenant configuration.
 */
package com.branovik.bpmx.core.service.impl;

import cn.hutool.core.util.ArrayUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.domain.page.PageList;
import com.branovik.base.core.domain.query.FieldSort;
import com.branovik.base.core.domain.query.QueryField;
import com.branovik.base.core.domain.query.QueryFilter;
import com.branovik.base.core.enums.entity.Direction;
import com.branovik.base.core.enums.entity.FieldRelation;
import com.branovik.base.core.enums.entity.QueryOP;
import com.branovik.bpmx.core.persistence.manager.BpmxAbstractManager;
import com.branovik.bpmx.core.service.BpmxQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.camunda.bpm.engine.impl.AbstractQuery;
import org.camunda.bpm.engine.impl.Page;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.engine.impl.interceptor.CommandContext;

/**
 * Camunda query over one entity. The conditions become the parameterised text {@link #getWhereSql()}
 * (values bound as #{values[i]}) and {@link #getOrderBySql()}, which the entity's
 * selectXxxByQueryCriteria / selectXxxCountByQueryCriteria statements include.
 */
public class BpmxQueryImpl<T> extends AbstractQuery<BpmxQuery<T>, T> implements BpmxQuery<T> {

    private static final long serialVersionUID = 1L;
    /**
     * Accepts a letter followed by letters, digits or underscores, with at most one dot-qualified
     * part such as "t.USER_ID_". Text with spaces, quotes or brackets fails, so column() only ever
     * writes validated names into the SQL.
     */
    private static final Pattern COLUMN = Pattern.compile("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)?");

    protected final Class<T> entityClass;
    /**
     * Index i here is the i in #{values[i]}. Entries must not be removed or reordered while the
     * where text still refers to them.
     */
    protected final List<Object> values = new ArrayList<>();
    protected final List<String> orders = new ArrayList<>();
    /**
     * Named parameters merged in from a QueryFilter for the mapper statements; clear() leaves them
     * in place.
     */
    protected Map<String, Object> params = new HashMap<>();
    protected StringBuilder where = new StringBuilder();
    /**
     * Set by or() and reset by the next append, so it links only the one condition that follows.
     */
    protected boolean nextOr;

    public BpmxQueryImpl(Class<T> entityClass) {
        // The command executor comes from the Spring context's process engine configuration, so a
        // query can only be built once that bean exists. list and count then run inside a required
        // transaction.
        super(SpringUtil.getBean(ProcessEngineConfigurationImpl.class).getCommandExecutorTxRequired());
        this.entityClass = entityClass;
    }

    public String getWhereSql() {
        return where.toString();
    }

    public String getOrderBySql() {
        // Example: orderBy("createdTime", DESC) then orderBy("name", ASC) gives "ORDER BY
        // CREATED_TIME_ DESC, NAME_ ASC". With no sorts it gives an empty string, so the statement
        // can include it unconditionally.
        return orders.isEmpty() ? "" : "ORDER BY " + String.join(", ", orders);
    }

    public List<Object> getValues() {
        return values;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    @Override
    public long executeCount(CommandContext commandContext) {
        // Applies the engine's authorization and tenant settings to this query object before the
        // mapper reads it.
        configure(commandContext);
        // The statement name is derived from the entity class with a "select" prefix. This query
        // object is the statement parameter, so the mapper reads getWhereSql, getValues and
        // getOrderBySql from it. The cast expects the count statement to return a Long.
        return (Long) commandContext.getDbEntityManager()
                .selectOne(BpmxAbstractManager.statementName(entityClass, "select", "CountByQueryCriteria"), this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<T> executeList(CommandContext commandContext, Page page) {
        configure(commandContext);
        // Paging reaches the statement through the firstResult and maxResults held on this query
        // object, which listPage sets, not through page.
        return commandContext.getDbEntityManager()
                .selectList(BpmxAbstractManager.statementName(entityClass, "select", "ByQueryCriteria"), this);
    }

    protected void configure(CommandContext commandContext) {
        commandContext.getAuthorizationManager().configureQuery(this);
        commandContext.getTenantManager().configureQuery(this);
    }

    /** DB column for a property: "USER_ID_" stays, "userId" becomes USER_ID_. */
    public static String column(String property) {
        // Null or any text outside the COLUMN pattern is rejected with a BaseException before
        // anything is appended.
        if (property == null || !COLUMN.matcher(property).matches()) {
            throw new BaseException("非法的查询字段：" + property);
        }
        // Example: "userId" has no underscore, so it becomes "user_id", then "user_id_", then
        // "USER_ID_". "user_id" already contains "_", so it is only uppercased to "USER_ID", with
        // no trailing underscore.
        String column = property.contains("_") ? property : StrUtil.toUnderlineCase(property) + "_";
        return column.toUpperCase();
    }

    protected BpmxQuery<T> append(String condition) {
        // The first condition in a buffer gets no connector, so an or() before it has no effect.
        if (where.length() > 0) {
            where.append(nextOr ? " OR " : " AND ");
        }
        where.append(condition);
        // Resetting here keeps OR scoped to this single condition.
        nextOr = false;
        return this;
    }

    protected String bind(Object value) {
        values.add(value);
        // The index is read after the add. The first value gives "#{values[0]}" and the second
        // "#{values[1]}".
        return "#{values[" + (values.size() - 1) + "]}";
    }

    protected BpmxQuery<T> compare(String column, String operator, Object value) {
        // The column passes through column() before the operator and placeholder are written, so a
        // bad name throws before anything is bound.
        return append(column(column) + " " + operator + " " + bind(value));
    }

    @Override
    public BpmxQuery<T> eq(String column, Object value) {
        return compare(column, "=", value);
    }

    @Override
    public BpmxQuery<T> ne(String column, Object value) {
        return compare(column, "<>", value);
    }

    @Override
    public BpmxQuery<T> gt(String column, Object value) {
        return compare(column, ">", value);
    }

    @Override
    public BpmxQuery<T> ge(String column, Object value) {
        return compare(column, ">=", value);
    }

    @Override
    public BpmxQuery<T> lt(String column, Object value) {
        return compare(column, "<", value);
    }

    @Override
    public BpmxQuery<T> le(String column, Object value) {
        return compare(column, "<=", value);
    }

    @Override
    public BpmxQuery<T> like(String column, Object value) {
        // The value is wrapped as "%value%" and bound, so it matches anywhere in the column; for
        // example "ab" becomes "%ab%".
        return compare(column, "LIKE", "%" + value + "%");
    }

    @Override
    public BpmxQuery<T> notLike(String column, Object value) {
        return compare(column, "NOT LIKE", "%" + value + "%");
    }

    @Override
    public BpmxQuery<T> likeLeft(String column, Object value) {
        // With a leading % only, this matches column values that end with the given text.
        return compare(column, "LIKE", "%" + value);
    }

    @Override
    public BpmxQuery<T> likeRight(String column, Object value) {
        // With a trailing % only, this matches column values that start with the given text.
        return compare(column, "LIKE", value + "%");
    }

    @Override
    public BpmxQuery<T> in(String column, Object... values) {
        // The varargs array is viewed as a list and takes the Collection path.
        return in(column, Arrays.asList(values));
    }

    @Override
    public BpmxQuery<T> in(String column, Collection<?> values) {
        return inList(column, "IN", values);
    }

    @Override
    public BpmxQuery<T> notIn(String column, Collection<?> values) {
        return inList(column, "NOT IN", values);
    }

    protected BpmxQuery<T> inList(String column, String operator, Collection<?> list) {
        // An empty list would produce invalid "IN ()". An empty IN matches no row, so it becomes
        // "1 = 0"; an empty NOT IN excludes nothing, so it becomes "1 = 1".
        if (list.isEmpty()) {
            return append("IN".equals(operator) ? "1 = 0" : "1 = 1");
        }
        List<String> marks = new ArrayList<>();
        list.forEach(v -> marks.add(bind(v)));
        // Example: in("status", List.of("a", "b")) on a fresh query gives "STATUS_ IN
        // (#{values[0]}, #{values[1]})".
        return append(column(column) + " " + operator + " (" + String.join(", ", marks) + ")");
    }

    @Override
    public BpmxQuery<T> between(String column, Object from, Object to) {
        // from is bound before to, so its placeholder index is the lower one.
        return append(column(column) + " BETWEEN " + bind(from) + " AND " + bind(to));
    }

    @Override
    public BpmxQuery<T> isNull(String column) {
        return append(column(column) + " IS NULL");
    }

    @Override
    public BpmxQuery<T> isNotNull(String column) {
        return append(column(column) + " IS NOT NULL");
    }

    @Override
    public BpmxQuery<T> condition(String column, QueryOP operation, Object value) {
        // A null operation is treated as EQUAL, and any constant not listed falls through to eq.
        switch (operation == null ? QueryOP.EQUAL : operation) {
            case NOT_EQUAL: return ne(column, value);
            case LESS: return lt(column, value);
            case GREAT: return gt(column, value);
            case LESS_EQUAL: return le(column, value);
            case GREAT_EQUAL: return ge(column, value);
            case LIKE: return like(column, value);
            case LEFT_LIKE: return likeLeft(column, value);
            case RIGHT_LIKE: return likeRight(column, value);
            case NOT_LIKE: return notLike(column, value);
            // IN and NOT_IN take a collection, an array or a comma-separated string, which toList
            // normalises.
            case IN: return in(column, toList(value));
            case NOT_IN: return notIn(column, toList(value));
            case BETWEEN:
                List<?> range = toList(value);
                // After toList there must be exactly two values; for example "1,5" gives ["1",
                // "5"] and passes.
                if (range.size() != 2) {
                    throw new BaseException("BETWEEN 需要两个值：" + column);
                }
                return between(column, range.get(0), range.get(1));
            case IS_NULL: return isNull(column);
            case NOT_NULL: return isNotNull(column);
            default: return eq(column, value);
        }
    }

    /**
     * A collection is copied and an array is boxed and wrapped. A string is split on commas,
     * trimmed, with empty parts dropped, so " a, ,b" gives ["a", "b"]. Null gives an empty list,
     * and any other value gives a one-element list.
     */
    protected static List<?> toList(Object value) {
        if (value instanceof Collection<?> collection) {
            return new ArrayList<>(collection);
        }
        if (value != null && value.getClass().isArray()) {
            return Arrays.asList(ArrayUtil.wrap(value));
        }
        if (value instanceof String text) {
            return StrUtil.split(text, ',', true, true);
        }
        return value == null ? List.of() : List.of(value);
    }

    @Override
    public BpmxQuery<T> nested(Consumer<BpmxQuery<T>> consumer) {
        // The outer buffer and pending OR flag are saved. The consumer's conditions then start in
        // an empty buffer and are joined only among themselves.
        StringBuilder outer = where;
        boolean outerOr = nextOr;
        where = new StringBuilder();
        nextOr = false;
        // The consumer gets this same object, so its bind calls use the shared values list and
        // placeholder indexes stay global.
        consumer.accept(this);
        String inner = where.toString();
        where = outer;
        // Restoring the outer flag lets an or() made before nested() join the whole group.
        // Example: eq(a).or().nested(q -> q.eq(b).eq(c)) gives "A_ = … OR (B_ = … AND C_ = …)".
        nextOr = outerOr;
        // An empty group appends nothing, so a pending or() stays pending for the next condition.
        return inner.isEmpty() ? this : append("(" + inner + ")");
    }

    @Override
    public BpmxQuery<T> or() {
        nextOr = true;
        return this;
    }

    @Override
    public BpmxQuery<T> orderBy(String column, Direction direction) {
        // Any direction other than DESC, including null, sorts ascending.
        orders.add(column(column) + (direction == Direction.DESC ? " DESC" : " ASC"));
        return this;
    }

    @Override
    public BpmxQuery<T> clear() {
        where = new StringBuilder();
        // Values are cleared together with the where text, so placeholder indexes restart at 0.
        values.clear();
        orders.clear();
        nextOr = false;
        return this;
    }

    @Override
    public PageList<T> listByQueryFilter(QueryFilter<?> queryFilter) {
        // Fields are grouped by group name in first-seen order; a blank group name falls back to
        // DEFAULT_GROUP.
        if (queryFilter.getQuerys() != null && !queryFilter.getQuerys().isEmpty()) {
            Map<String, List<QueryField>> groups = new LinkedHashMap<>();
            for (QueryField field : queryFilter.getQuerys()) {
                groups.computeIfAbsent(StrUtil.blankToDefault(field.getGroup(), QueryField.DEFAULT_GROUP), g -> new ArrayList<>()).add(field);
            }
            // The whole filter goes into one outer group, so its ORs stay inside and the group is
            // ANDed with conditions already on the query. Example: a (g1, AND), b (g1, OR), c (g2,
            // OR) give "((A … OR B …) OR (C …))".
            nested(all -> groups.values().forEach(fields -> {
                // A group joins the previous one with OR when its first field's relation is OR.
                // For the first group this has no effect, because nothing precedes it.
                if (fields.get(0).getRelation() == FieldRelation.OR) {
                    all.or();
                }
                all.nested(group -> fields.forEach(field -> {
                    // Inside a group, the first field's relation has no effect, because the first
                    // append gets no connector.
                    if (field.getRelation() == FieldRelation.OR) {
                        group.or();
                    }
                    group.condition(field.getProperty(), field.getOperation(), field.getValue());
                }));
            }));
        }
        if (queryFilter.getSorter() != null) {
            for (FieldSort sort : queryFilter.getSorter()) {
                // Filter sorts come after any orderBy already on the query, so those earlier sorts
                // rank first.
                orderBy(sort.getProperty(), sort.getDirection());
            }
        }
        if (queryFilter.getParams() != null) {
            // Filter params are merged into any already present, and later keys overwrite earlier
            // ones.
            params.putAll(queryFilter.getParams());
        }
        PageBean pageBean = queryFilter.getPageBean();
        // Without a page or a positive page size, every row is fetched. The offset and limit are
        // reset to the full range first.
        if (pageBean == null || pageBean.getPageSize() == null || pageBean.getPageSize() <= 0) {
            firstResult = 0;
            maxResults = Integer.MAX_VALUE;
            List<T> rows = list();
            return new PageList<>(rows);
        }
        List<T> rows = listPage(pageBean.firstResult(), pageBean.getPageSize());
        // showTotal set explicitly to FALSE skips the count statement and reports this page's row
        // count. Null or TRUE runs count() with the same where and values.
        long total = Boolean.FALSE.equals(pageBean.getShowTotal()) ? rows.size() : count();
        return new PageList<>(rows, total, pageBean.getPage(), pageBean.getPageSize());
    }
}
