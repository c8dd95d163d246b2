/*
 * Subclasses mybatis-plus's MybatisPlusInterceptor and keeps all of its behaviour, including its
 * list of inner interceptors, which the test reads through getInterceptors after fetching this
 * type as a bean.
 */
package com.branovik.bpmx.mybatisplus.plugins;

import java.sql.Connection;

import org.apache.ibatis.cache.CacheKey;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.statement.StatementHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * mybatis-plus's interceptor chain; @Intercepts is repeated here because MyBatis reads it from the plug-in's own class.
 */
@Intercepts({
		// These five signatures send statement preparation, bound-SQL access, updates and both
		// query overloads through the chain; the six-argument query is the overload that receives
		// an explicit cache key and BoundSql.
		@Signature(type = StatementHandler.class, method = "prepare", args = {Connection.class, Integer.class}),
		@Signature(type = StatementHandler.class, method = "getBoundSql", args = {}),
		@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}),
		@Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class}),
		@Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class, CacheKey.class, BoundSql.class}),
})
public class MybatisPlusInterceptor extends com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor {
}
