/*
 * MyBatis configuration that turns on underscore-to-camelCase column mapping and makes
 * MybatisXMLLanguageDriver the default language driver, so statements bind parameters through
 * MybatisParameterHandler.
 */
package com.branovik.bpmx.mybatisplus.core;

import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.scripting.LanguageDriver;
import org.apache.ibatis.session.Configuration;

/**
 * 注入 MybatisXMLLanguageDriver 替换默认的 XMLLanguageDriver
 */
public class MybatisConfiguration extends Configuration {

	public MybatisConfiguration(Environment environment) {
		// Delegating to the no-arg constructor first applies those defaults before the environment
		// is set.
		this();
		this.environment = environment;
	}

	public MybatisConfiguration() {
		this.mapUnderscoreToCamelCase = true;
		languageRegistry.setDefaultDriverClass(MybatisXMLLanguageDriver.class);

	}

	@Override
	public void setDefaultScriptingLanguage(Class<? extends LanguageDriver> driver) {
		// A null driver falls back to the custom driver.
		if (driver == null) {
			driver = MybatisXMLLanguageDriver.class;
		}
		getLanguageRegistry().setDefaultDriverClass(driver);
	}

}
