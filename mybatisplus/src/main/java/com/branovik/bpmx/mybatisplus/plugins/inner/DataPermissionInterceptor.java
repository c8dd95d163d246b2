/*
 * Adds data-permission conditions to queries, updates and deletes unless InterceptorIgnoreHelper
 * skips the statement id. With a MultiDataPermissionHandler, the base class's walk asks it for a
 * condition per table. With any other handler, each andTables call passes the whole WHERE to
 * getSqlSegment once.
 */
package com.branovik.bpmx.mybatisplus.plugins.inner;

import com.branovik.bpmx.mybatisplus.plugins.InterceptorIgnoreHelper;
import com.branovik.bpmx.mybatisplus.plugins.handler.DataPermissionHandler;
import com.branovik.bpmx.mybatisplus.plugins.handler.MultiDataPermissionHandler;

import java.util.List;

import lombok.Getter;
import lombok.Setter;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.schema.Table;

/**
 * 数据权限插件：查询、更新、删除的条件由 DataPermissionHandler 给出；MultiDataPermissionHandler 按表给出，
 * 其他处理器整体改写 where
 */
@Getter
@Setter
public class DataPermissionInterceptor extends BaseMultiTableInnerInterceptor {

	private DataPermissionHandler dataPermissionHandler;

	@Override
	protected boolean willIgnore(String mappedStatementId) {
		return InterceptorIgnoreHelper.willIgnoreDataPermission(mappedStatementId);
	}

	@Override
	protected Expression buildTableExpression(Table table, Expression where, String mappedStatementId) {
		// This is reached only through super.andTables, which is called only for a
		// MultiDataPermissionHandler, so the cast holds.
		return ((MultiDataPermissionHandler) dataPermissionHandler).getSqlSegment(table, where, mappedStatementId);
	}

	@Override
	protected Expression andTables(Expression where, List<Table> tables, String mappedStatementId) {
		if (dataPermissionHandler instanceof MultiDataPermissionHandler) {
			return super.andTables(where, tables, mappedStatementId);
		}
		Expression segment = dataPermissionHandler.getSqlSegment(where, mappedStatementId);
		// A null segment keeps where as it is; otherwise the segment replaces where, so for the
		// original condition to survive the handler must include it.
		return segment == null ? where : segment;
	}
}
