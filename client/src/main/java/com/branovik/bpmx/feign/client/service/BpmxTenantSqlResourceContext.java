/*
 * Adapts the bpmx Feign client to the TenantSqlResourceContext interface, so tenant setup code
 * fetches initialization SQL for a database type through a remote call.
 */
package com.branovik.bpmx.feign.client.service;

import com.branovik.base.core.tenant.TenantSqlResourceContext;
import com.branovik.base.core.tenant.model.TenantSqlResource;
import com.branovik.bpmx.feign.client.restful.BpmxFeignClient;

public class BpmxTenantSqlResourceContext implements TenantSqlResourceContext {

    private final BpmxFeignClient bpmxFeignClient;

    public BpmxTenantSqlResourceContext(BpmxFeignClient bpmxFeignClient) {
        this.bpmxFeignClient = bpmxFeignClient;
    }

    /**
     * 获取对应数据库类型的sql脚本资源
     * @param dbType 数据库类型
     * @return sql脚本资源
     */
    @Override
    public TenantSqlResource getServiceInitSqlResource(String dbType) {
        // Passes dbType unchanged as a query parameter. No exception is caught here, so any
        // failure of the remote call reaches the caller.
        return bpmxFeignClient.getServiceInitSqlResource(dbType);
    }
}
