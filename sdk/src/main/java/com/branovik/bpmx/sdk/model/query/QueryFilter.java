/*
 * Builds the paged query body that the SDK sends. addFilter appends one condition per call, and
 * the nested classes carry defaults, so a new filter asks for page 1 of 10 rows with the total and
 * has no conditions or sorting.
 */
package com.branovik.bpmx.sdk.model.query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * The server's QueryFilter body: {pageBean, querys, sorter, params}. Operations are the server's
 * QueryOP names (EQUAL, LIKE, IN...), relations AND/OR, directions ASC/DESC.
 */
@Data
public class QueryFilter<T> {
    private PageBean pageBean = new PageBean();
    private List<QueryField> querys = new ArrayList<>();
    private List<FieldSort> sorter = new ArrayList<>();
    private Map<String, Object> params = new HashMap<>();

    /**
     * Sets every field unconditionally, so a null operation or relation replaces the QueryField
     * defaults of EQUAL and AND instead of keeping them. Returns this for chaining.
     */
    public QueryFilter<T> addFilter(String property, Object value, String operation, String relation) {
        QueryField field = new QueryField();
        field.setProperty(property);
        field.setValue(value);
        field.setOperation(operation);
        field.setRelation(relation);
        querys.add(field);
        return this;
    }

    @Data
    public static class PageBean {
        private Integer page = 1;
        private Integer pageSize = 10;
        private Boolean showTotal = true;
    }

    @Data
    public static class QueryField {
        private String property;
        private Object value;
        private String operation = "EQUAL";
        private String relation = "AND";
        /**
         * Every added condition gets this group value, because addFilter never sets it.
         */
        private String group = "main";
    }

    @Data
    public static class FieldSort {
        private String property;
        private String direction = "ASC";
    }
}
