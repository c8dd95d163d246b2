/*
 * Keeps XMLLanguageDriver's SQL parsing unchanged and only swaps in MybatisParameterHandler for
 * binding each statement's parameters.
 */
package com.branovik.bpmx.mybatisplus.core;

import org.apache.ibatis.executor.parameter.ParameterHandler;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.scripting.xmltags.XMLLanguageDriver;

/**
 * 重写 ParameterHandler 的创建方式，使用 MybatisParameterHandler
 */
public class MybatisXMLLanguageDriver extends XMLLanguageDriver {
  @Override
  public ParameterHandler createParameterHandler(MappedStatement mappedStatement, Object parameterObject, BoundSql boundSql) {
    return new MybatisParameterHandler(mappedStatement, parameterObject, boundSql);
  }
}
