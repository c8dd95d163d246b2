package com.branovik.bpmx.mybatisplus.plugins.handler;

import net.sf.jsqlparser.expression.Expression;

/**
 * 动态数据权限处理器
 *
 */
public interface DataPermissionHandler {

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
   * @param where            原 where 条件表达式
   * @param mappedStatementId Mapper 接口方法 ID
   * @return 新的 where 条件表达式
   */
  Expression getSqlSegment(Expression where, String mappedStatementId);

}
