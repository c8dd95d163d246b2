package com.branovik.bpmx.mybatisplus.plugins.handler.impl;

import cn.hutool.extra.spring.SpringUtil;

import com.branovik.base.core.datapermission.BaseDataPermissionHandler;
import com.branovik.bpmx.mybatisplus.plugins.handler.MultiDataPermissionHandler;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.schema.Table;

/**
 * 数据权限处理处理
 * <p>
 * mybatis plus 动态数据权限处理
 * <p>
 * 调用动态bean实现
 */
public class MultiDataPermissionHandlerImpl implements MultiDataPermissionHandler {

	/**
	 * 获取数据权限 SQL 片段
	 * <p>支持方法级注解 {@link com.branovik.bpmx.mybatisplus.annotation.InterceptorIgnore#dataPermission()} </p>
	 * <pre>
	 *  // 效果类似
	 *  <if test="deptId != null">
	 *    ${column} = #{deptId}
	 *  </if>
	 * </pre>
	 *
	 * @param table             当前表
	 * @param where             原 where 条件表达式
	 * @param mappedStatementId Mapper 接口方法 ID
	 * @return 新的 where 条件表达式
	 */
	@Override
	public Expression getSqlSegment(Table table, Expression where, String mappedStatementId) {
		// The handler is created with new outside Spring, so the bean cannot be injected. It is
		// looked up on every call, so the bean currently in the context is used.
		BaseDataPermissionHandler baseDataPermissionHandler = SpringUtil.getBean(BaseDataPermissionHandler.class);

		// With no handler found, null is returned, not the original where.
		if (baseDataPermissionHandler == null){
			return null;
		}
		return baseDataPermissionHandler.getSqlSegment(table, where, mappedStatementId);
	}
}
