/*
 * Binds the bpmx.tenant.* settings: whether tenancy is on (off by default), the tenant column
 * name, and the table names that get no tenant condition.
 */
package com.branovik.bpmx.mybatisplus.tenant.properties;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * 多租户配置（bpmx.tenant.*）
 */
@Data
@ConfigurationProperties(prefix = "bpmx.tenant")
public class TenantProperty {

	private Boolean enabled = false;

	private String tenantIdColumn;

	private List<String> ignoreTableNames = new ArrayList<>();

	public Boolean isEnabled() {
		return enabled;
	}
}
