/*
 * Shared tenant constants: the platform tenant id, the default tenant column name, and
 * workflow-engine tables excluded by default; that list is fixed-size, so adding or removing
 * entries throws.
 */
package com.branovik.bpmx.mybatisplus.tenant.constants;

import java.util.Arrays;
import java.util.List;

public interface TenantConstant {

	/**
	 * 平台租户id
	 */
	String PLATFORM_TENANT_ID = "-1";

	/**
	 * 默认租户id 字段名
	 */
	String DEFAULT_TENANT_ID_COLUMN = "tenant_id_";

	/**
	 * 默认排除的表，工作流引擎平台表
	 */
	List<String> DEFAULT_IGNORE_TABLES = Arrays.asList(
			"act_ge_property",
			"act_ge_schema_log",
			"act_id_group",
			"act_id_info",
			"act_id_membership",
			"act_id_tenant",
			"act_id_user",
			"act_ru_authorization",
			"act_ru_filter",
			"act_ru_meter_log",
			"act_ru_task_meter_log");
}
