package com.branovik.bpmx.mybatisplus.plugins.handler;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.schema.Table;

/**
 * 动态数据权限处理器
 *
 */
public interface MultiDataPermissionHandler extends DataPermissionHandler {

	/**
	 * 不建议使用，原样返回 where 条件
	 * @param where            原 where 条件表达式
	 * @param mappedStatementId Mapper 接口方法 ID
	 * @return 原 where 条件表达式
	 */
	@Deprecated
	@Override
	default Expression getSqlSegment(Expression where, String mappedStatementId) {
		// Without the table no table-scoped condition can be built, so this form returns where
		// unchanged and adds no filter. Implementations supply the three-argument form.
		return where;
	}

	/**
	 * 获取数据权限 SQL 片段
	 * <p>支持方法级注解 {@link com.branovik.bpmx.mybatisplus.annotation.InterceptorIgnore#dataPermission()} </p>
	 * <pre>
	 *  // 效果类似
	 *  <if test="deptId != null">
	 *    ${column} = #{deptId}
	 *  </if>
	 * </pre>
	 * @param table 当前表
	 * @param where            原 where 条件表达式
	 * @param mappedStatementId Mapper 接口方法 ID
	 * @return 新的 where 条件表达式
	 */
	Expression getSqlSegment(final Table table,final Expression where,final String mappedStatementId);

}
