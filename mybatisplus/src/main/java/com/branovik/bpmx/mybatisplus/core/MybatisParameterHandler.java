package com.branovik.bpmx.mybatisplus.core;

import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;

/**
 * mybatis-plus's parameter handler (key and auto-fill handling) for the engine's statements.
 */
public class MybatisParameterHandler extends com.baomidou.mybatisplus.core.MybatisParameterHandler {

	public MybatisParameterHandler(MappedStatement mappedStatement, Object parameter, BoundSql boundSql) {
		super(mappedStatement, parameter, boundSql);
	}
}
