/*
 * Supplies the tenant id expression, the column it is compared against, and the tables that are
 * skipped.
 */
package com.branovik.bpmx.mybatisplus.plugins.handler;

import net.sf.jsqlparser.expression.Expression;

/**
 * 租户处理器：租户 id 值、租户字段名、不加租户条件的表
 */
public interface TenantLineHandler {

	Expression getTenantId();

	String getTenantIdColumn();

	boolean ignoreTable(String tableName);
}
