package com.branovik.base.core.datapermission;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.schema.Table;

/**
 * Stand-in for the base framework's data-permission hook: an application bean that gives the condition
 * a table gets in a statement (null for none).
 */
public interface BaseDataPermissionHandler {

	Expression getSqlSegment(Table table, Expression where, String mappedStatementId);
}
