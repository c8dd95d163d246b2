/*
 * Shared logger for the UC identity plugin, reached through INSTANCE, with messages tagged by
 * project code UC and component id 01.
 */
package com.branovik.bpmx.identity.uc.util;

import org.camunda.commons.logging.BaseLogger;

/**
 * @Description UC插件日志
 */
public class UcPluginLogger extends BaseLogger {

	public static final UcPluginLogger INSTANCE = BaseLogger.createLogger(UcPluginLogger.class, "UC",
			"com.branovik.bpmx.identity.uc", "01");

	public void pluginActivated(String pluginClassName, String engineName) {
		logInfo("001", "PLUGIN {} activated on process engine {}", pluginClassName, engineName);
	}

}
