package com.branovik.base.core.properties;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Stand-in for the base framework's data-permission settings (bpmx.data-permission.enabled, off by default).
 * A bean (registered by 007_mybatisplus).
 */
@Data
@ConfigurationProperties(prefix = "bpmx.data-permission")
public class BaseDataPermissionProperties {

	private boolean enabled;
}
