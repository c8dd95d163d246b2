/*
 * Rewrites SQL before it runs: queries are rewritten in beforeQuery, and inserts, updates and
 * deletes in beforePrepare. Both paths go through parserSingle unless willIgnore returns true for
 * the statement id. parserSingle parses the SQL with JSqlParser, dispatches on the statement type,
 * asks subclasses for each table's condition through buildTableExpression, and prints the changed
 * tree back to text. The select-handling methods call one another recursively, so conditions reach
 * every nesting level.
 */
package com.branovik.bpmx.mybatisplus.plugins.inner;

import com.baomidou.mybatisplus.core.toolkit.PluginUtils;
import com.baomidou.mybatisplus.extension.plugins.inner.InnerInterceptor;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.ExpressionVisitorAdapter;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.conditional.OrExpression;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.ParenthesedSelect;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.select.SetOperationList;
import net.sf.jsqlparser.statement.select.WithItem;
import net.sf.jsqlparser.statement.update.Update;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * Parses a statement's SQL and adds a condition per table: the FROM table's to WHERE, a joined table's to its ON,
 * also inside sub-selects, unions and WITH items; UPDATE and DELETE get it on their table.
 */
public abstract class BaseMultiTableInnerInterceptor implements InnerInterceptor {

	/** The condition for one table, or null for none. */
	protected abstract Expression buildTableExpression(Table table, Expression where, String mappedStatementId);

	protected abstract boolean willIgnore(String mappedStatementId);

	protected void processInsert(Insert insert, String mappedStatementId) {
	}

	@Override
	public void beforeQuery(Executor executor, MappedStatement ms, Object parameter, RowBounds rowBounds, ResultHandler resultHandler, BoundSql boundSql) {
		// The rewritten text replaces the SQL inside the BoundSql, so the executor runs the
		// changed statement.
		if (!willIgnore(ms.getId())) {
			PluginUtils.MPBoundSql mpBs = PluginUtils.mpBoundSql(boundSql);
			mpBs.sql(parserSingle(mpBs.sql(), ms.getId()));
		}
	}

	@Override
	public void beforePrepare(StatementHandler sh, Connection connection, Integer transactionTimeout) {
		PluginUtils.MPStatementHandler mpSh = PluginUtils.mpStatementHandler(sh);
		MappedStatement ms = mpSh.mappedStatement();
		SqlCommandType type = ms.getSqlCommandType();
		// SELECT is left to beforeQuery, so each statement type is rewritten on exactly one path.
		if ((type == SqlCommandType.INSERT || type == SqlCommandType.UPDATE || type == SqlCommandType.DELETE) && !willIgnore(ms.getId())) {
			PluginUtils.MPBoundSql mpBs = mpSh.mPBoundSql();
			mpBs.sql(parserSingle(mpBs.sql(), ms.getId()));
		}
	}

	public String parserSingle(String sql, String mappedStatementId) {
		Statement statement;
		try {
			statement = CCJSqlParserUtil.parse(sql);
		} catch (JSQLParserException e) {
			// A parse failure stops the statement, and the message names the mapper id.
			throw new IllegalStateException("Cannot parse SQL of " + mappedStatementId, e);
		}
		// Any other statement type comes back reparsed and reprinted but is otherwise unchanged.
		if (statement instanceof Select select) {
			processSelect(select, mappedStatementId);
		} else if (statement instanceof Insert insert) {
			processInsert(insert, mappedStatementId);
		} else if (statement instanceof Update update) {
			// Sub-selects in the WHERE are rewritten first, then the target table's condition is
			// ANDed on; for example, update bpmx_demo set NAME_ = ? where ID_ = ? ends with WHERE
			// ID_ = ? AND bpmx_demo.tenant_id_ = 't1'.
			processSubSelects(update.getWhere(), mappedStatementId);
			update.setWhere(andTables(update.getWhere(), List.of(update.getTable()), mappedStatementId));
		} else if (statement instanceof Delete delete) {
			processSubSelects(delete.getWhere(), mappedStatementId);
			delete.setWhere(andTables(delete.getWhere(), List.of(delete.getTable()), mappedStatementId));
		}
		return statement.toString();
	}

	protected void processSelect(Select select, String id) {
		if (select.getWithItemsList() != null) {
			for (WithItem<?> withItem : select.getWithItemsList()) {
				processSelect(withItem.getSelect(), id);
			}
		}
		// Each branch of a UNION or other set operation is handled as its own select, so every
		// branch gets its own condition.
		if (select instanceof ParenthesedSelect parenthesed) {
			processSelect(parenthesed.getSelect(), id);
		} else if (select instanceof SetOperationList list) {
			list.getSelects().forEach(s -> processSelect(s, id));
		} else if (select instanceof PlainSelect plainSelect) {
			processPlainSelect(plainSelect, id);
		}
	}

	private void processPlainSelect(PlainSelect plainSelect, String id) {
		// Sub-selects in the select list, WHERE and HAVING get their own conditions before this
		// level's tables are collected.
		if (plainSelect.getSelectItems() != null) {
			for (SelectItem<?> item : plainSelect.getSelectItems()) {
				processSubSelects(item.getExpression(), id);
			}
		}
		processSubSelects(plainSelect.getWhere(), id);
		processSubSelects(plainSelect.getHaving(), id);
		List<Table> whereTables = new ArrayList<>();
		processFromItem(plainSelect.getFromItem(), whereTables, id);
		if (plainSelect.getJoins() != null) {
			for (Join join : plainSelect.getJoins()) {
				join.getOnExpressions().forEach(on -> processSubSelects(on, id));
				// A simple join is the comma form and goes into the outer WHERE like FROM. Other
				// joins keep the condition in their own ON, so an outer join still returns rows
				// that have no match.
				if (join.isSimple()) {
					processFromItem(join.getRightItem(), whereTables, id);
				} else {
					List<Table> joinTables = new ArrayList<>();
					processFromItem(join.getRightItem(), joinTables, id);
					// A sub-select on the right side adds no table, because processFromItem has
					// already rewritten its inner select.
					if (!joinTables.isEmpty()) {
						List<Expression> ons = new ArrayList<>(join.getOnExpressions());
						// The condition is ANDed onto the last ON expression; for example, on
						// E.ID_ = RES.EXECUTION_ID_ becomes ON E.ID_ = RES.EXECUTION_ID_ AND
						// E.tenant_id_ = 't1', and a join with no ON gets the condition alone.
						Expression on = ons.isEmpty() ? null : ons.remove(ons.size() - 1);
						ons.add(andTables(on, joinTables, id));
						join.setOnExpressions(ons);
					}
				}
			}
		}
		// This runs after the WHERE's sub-selects were rewritten, so the added conditions are not
		// searched again.
		plainSelect.setWhere(andTables(plainSelect.getWhere(), whereTables, id));
	}

	private void processFromItem(FromItem fromItem, List<Table> tables, String id) {
		if (fromItem instanceof Table table) {
			tables.add(table);
		} else if (fromItem instanceof ParenthesedSelect select) {
			processSelect(select, id);
		}
	}

	/** Sub-selects inside an expression (IN, EXISTS, scalar). */
	private void processSubSelects(Expression expression, String id) {
		if (expression == null) {
			return;
		}
		// The adapter walks through AND, OR and other operators and passes each nested Select to
		// processSelect.
		expression.accept(new ExpressionVisitorAdapter<Void>() {
			@Override
			public <S> Void visit(Select select, S context) {
				processSelect(select, id);
				return null;
			}
		}, null);
	}

	protected Expression andTables(Expression where, List<Table> tables, String mappedStatementId) {
		Expression result = where;
		for (Table table : tables) {
			// Each condition is built from the original where, not from the growing result.
			Expression condition = buildTableExpression(table, where, mappedStatementId);
			if (condition != null) {
				// An OR is wrapped in parentheses before ANDing because AND binds tighter: without
				// them the condition would cover only the last branch. The test expects WHERE
				// (RES.NAME_ = ? OR EXISTS ...) AND RES.tenant_id_ = 't1'.
				result = result == null ? condition
						: new AndExpression(result instanceof OrExpression ? new ParenthesedExpressionList<>(result) : result, condition);
			}
		}
		// With no tables, or a null condition for every table, where comes back unchanged, and it
		// may be null.
		return result;
	}

	protected String aliasColumn(Table table, String column) {
		// The alias is used when present: alias RES gives RES.tenant_id_, while an unaliased
		// bpmx_demo gives bpmx_demo.tenant_id_.
		return (table.getAlias() != null ? table.getAlias().getName() : table.getFullyQualifiedName()) + "." + column;
	}
}
