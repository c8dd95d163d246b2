package com.branovik.base.core.tenant;

import com.branovik.base.core.tenant.model.TenantSqlResource;

/**
 * Stand-in for the base framework's source of a service's tenant init SQL.
 */
public interface TenantSqlResourceContext {

    TenantSqlResource getServiceInitSqlResource(String dbType);
}
