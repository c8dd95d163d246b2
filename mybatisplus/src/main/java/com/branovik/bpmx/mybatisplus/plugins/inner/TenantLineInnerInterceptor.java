/*
 * Builds the tenant equality for each table the base class visits and adds the tenant column to
 * inserts. The handler is asked for the column and id anew on every table and every insert.
 */
package com.branovik.bpmx.mybatisplus.plugins.inner;

import com.branovik.bpmx.mybatisplus.plugins.InterceptorIgnoreHelper;
import com.branovik.bpmx.mybatisplus.plugins.handler.TenantLineHandler;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.insert.Insert;

/**
 * 租户插件：查询、更新、删除加上 租户字段 = 当前租户 的条件，插入时（未写租户字段的）补上租户字段和值
 */
public class TenantLineInnerInterceptor extends BaseMultiTableInnerInterceptor {

	private final TenantLineHandler tenantLineHandler;

	public TenantLineInnerInterceptor(TenantLineHandler tenantLineHandler) {
		this.tenantLineHandler = tenantLineHandler;
	}

	@Override
	protected boolean willIgnore(String mappedStatementId) {
		return InterceptorIgnoreHelper.willIgnoreTenantLine(mappedStatementId);
	}

	@Override
	protected Expression buildTableExpression(Table table, Expression where, String mappedStatementId) {
		// Tables are matched by bare name, without alias; the test's bpmx_free join gets no
		// F.tenant_id_.
		if (tenantLineHandler.ignoreTable(table.getName())) {
			return null;
		}
		// Compares the alias-qualified tenant column with the handler's id expression, for example
		// E.tenant_id_ = 't1'.
		return new EqualsTo(new Column(aliasColumn(table, tenantLineHandler.getTenantIdColumn())), tenantLineHandler.getTenantId());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void processInsert(Insert insert, String mappedStatementId) {
		String tenantIdColumn = tenantLineHandler.getTenantIdColumn();
		// Skips ignored tables, inserts without an explicit column list or VALUES list, and
		// inserts that already name the tenant column, matched ignoring case.
		if (tenantLineHandler.ignoreTable(insert.getTable().getName()) || insert.getColumns() == null || insert.getValues() == null
				|| insert.getColumns().stream().anyMatch(c -> c.getColumnName().equalsIgnoreCase(tenantIdColumn))) {
			return;
		}
		insert.getColumns().add(new Column(tenantIdColumn));
		ExpressionList<Expression> rows = (ExpressionList<Expression>) insert.getValues().getExpressions();
		// A single row is one parenthesized list, so the id is appended to it. Several rows form a
		// list of lists, and each row gets the id: (?, ?), (?, ?) becomes (?, ?, 't1'), (?, ?,
		// 't1').
		if (rows instanceof ParenthesedExpressionList) {
			rows.add(tenantLineHandler.getTenantId());
			return;
		}
		// several rows: (..), (..)
		for (Expression row : rows) {
			((ExpressionList<Expression>) row).add(tenantLineHandler.getTenantId());
		}
	}
}
