package com.branovik.base.core.domain.query;

import com.branovik.base.core.enums.entity.FieldRelation;
import com.branovik.base.core.enums.entity.QueryOP;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the base framework's query condition. Conditions of one group are joined by their
 * relation to the one before; the groups are joined by the relation of their first condition.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class QueryField {
    public static final String DEFAULT_GROUP = "main";

    private String property;
    private Object value;
    private QueryOP operation = QueryOP.EQUAL;
    private FieldRelation relation = FieldRelation.AND;
    private String group = DEFAULT_GROUP;
}
