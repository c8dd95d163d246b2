package com.branovik.base.core.domain.query;

import com.branovik.base.core.domain.page.PageBean;
import com.branovik.base.core.enums.entity.Direction;
import com.branovik.base.core.enums.entity.FieldRelation;
import com.branovik.base.core.enums.entity.QueryOP;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the base framework's query filter: conditions, sort, page and free parameters.
 * A null pageBean means no paging. The core's BpmxQueryImpl turns it into parameterised SQL.
 */
@Data
public class QueryFilter<T> {
    private PageBean pageBean = new PageBean();
    private List<QueryField> querys = new ArrayList<>();
    private List<FieldSort> sorter = new ArrayList<>();
    private Map<String, Object> params = new HashMap<>();

    public static <T> QueryFilter<T> build() {
        return new QueryFilter<>();
    }

    @SuppressWarnings("unchecked")
    public <E> QueryFilter<E> withOutPage() {
        this.pageBean = null;
        return (QueryFilter<E>) this;
    }

    @SuppressWarnings("unchecked")
    public <E> QueryFilter<E> withDefaultPage() {
        this.pageBean = new PageBean();
        return (QueryFilter<E>) this;
    }

    public QueryFilter<T> addFilter(String property, Object value, QueryOP operation) {
        return addFilter(property, value, operation, FieldRelation.AND);
    }

    public QueryFilter<T> addFilter(String property, Object value, QueryOP operation, FieldRelation relation) {
        return addFilter(property, value, operation, relation, QueryField.DEFAULT_GROUP);
    }

    public QueryFilter<T> addFilter(String property, Object value, QueryOP operation, FieldRelation relation, String group) {
        querys.add(new QueryField(property, value, operation, relation, group));
        return this;
    }

    public QueryFilter<T> addParams(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public QueryFilter<T> addSorter(String property, Direction direction) {
        sorter.add(new FieldSort(property, direction));
        return this;
    }

    /** Sorts by the given field only when the caller asked for no sort. */
    public QueryFilter<T> setDefaultSort(String property, Direction direction) {
        if (sorter == null || sorter.isEmpty()) {
            sorter = new ArrayList<>();
            addSorter(property, direction);
        }
        return this;
    }
}
