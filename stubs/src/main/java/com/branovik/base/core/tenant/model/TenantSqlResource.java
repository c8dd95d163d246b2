package com.branovik.base.core.tenant.model;

import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;

/**
 * Stand-in for the base framework's tenant SQL resource: the init scripts a service gives for one database
 * type, file name to script text.
 */
@Data
public class TenantSqlResource {
    private String serviceName;
    private String dbType;
    private Map<String, String> ddl = new LinkedHashMap<>();
    private Map<String, String> dml = new LinkedHashMap<>();
}
