/*
 * Closing it clears the current thread's ignore flag, so try-with-resources bounds the ignore
 * window.
 */
package com.branovik.bpmx.mybatisplus.tenant.handler;

/**
 * 多租户忽略执行结果
 */
public class MultiTenantIgnoreResult implements AutoCloseable {
    @Override
    public void close() throws Exception {
        MultiTenantHandler.removeThreadLocalIgnore();
    }
}
