package com.branovik.base.core.properties;

import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Stand-in for the base framework's data-permission settings (bpmx.data-permission.enabled, off by default;
 * bpmx.data-permission.tables, the tables the application's handler limits). A bean (registered by mybatisplus).
 */
@Data
@ConfigurationProperties(prefix = "bpmx.data-permission")
public class BaseDataPermissionProperties {

	private boolean enabled;

	private List<String> tables = List.of("bpmx_demo", "bpmx_flow_form_relation");
}
