/*
 * Tells the tenant-line SQL plugin which tenant id value to apply, which column holds it and which
 * tables to skip. The tenant id is read from BaseContext on each call, and the column name comes
 * from TenantProperty or a default constant. A static per-thread flag set by setThreadLocalIgnore
 * makes ignoreTable skip every table on that thread until it is cleared by closing the returned
 * MultiTenantIgnoreResult, by removeThreadLocalIgnore or by cleanAll.
 */
package com.branovik.bpmx.mybatisplus.tenant.handler;

import com.branovik.base.core.common.thread.ContextThread;
import com.branovik.base.core.context.BaseContext;
import com.branovik.bpmx.mybatisplus.plugins.handler.TenantLineHandler;
import com.branovik.bpmx.mybatisplus.tenant.constants.TenantConstant;
import com.branovik.bpmx.mybatisplus.tenant.properties.TenantProperty;

import java.util.Optional;

import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.StringValue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * mybatis  多租户插件拦截器处理类
 */
public class MultiTenantHandler implements TenantLineHandler, ContextThread {
    private final Logger log = LoggerFactory.getLogger(getClass());

    /**
     * 基础上下文环境
     */
    private BaseContext baseContext;
    private final TenantProperty tenantProperty;

    public MultiTenantHandler(TenantProperty tenantProperty, BaseContext baseContext) {
        this.tenantProperty = tenantProperty;
        this.baseContext = baseContext;
    }

    /**
     * Static, so every handler instance on a thread sees the same flag; it stays set until
     * removed, so a pooled thread would keep skipping tenant filtering for later work.
     */
    private static ThreadLocal<Boolean> threadLocalIgnore = new ThreadLocal<>();

    /**
     * 不拦截重新设置
     * 当前线程有效
     * 用完需要移除 尽量使用 try-catch-resource 的方式
     *
     * @return 修改结果
     */
    public static MultiTenantIgnoreResult setThreadLocalIgnore() {
        threadLocalIgnore.set(true);
        return new MultiTenantIgnoreResult();
    }

    /**
     * 获取不拦截重新设置结果
     *
     * @return 是否需要忽略
     */
    public static Boolean getThreadLocalIgnore() {
        // A thread that never set the flag gets null here, which is read as false.
        return Optional.ofNullable(threadLocalIgnore.get()).orElse(false);
    }

    /**
     * 移除 当前匿名sql是否需要被租户控制标志  尽量使用 try-catch-resource 的方式  用完就释放该变量
     */
    public static void removeThreadLocalIgnore() {
        threadLocalIgnore.remove();
    }

    /**
     * 需要设置为 租户库 中的租户id 的字段 为默认值
     *
     * @return 当前租户id，无租户时为 NULL
     */
    @Override
    public Expression getTenantId() {
        String tenantId = baseContext.getCurrentTenantId();
        log.debug("当前租户为{}", tenantId);
        // With no current tenant, the plugin gets a SQL NULL literal rather than a string.
        if (tenantId == null) {
            return new NullValue();
        }
        return new StringValue(tenantId);
    }

    /**
     * 字段名称
     *
     * @return 名字
     */
    @Override
    public String getTenantIdColumn() {
        return Optional.ofNullable(tenantProperty.getTenantIdColumn()).orElse(TenantConstant.DEFAULT_TENANT_ID_COLUMN);
    }

    @Override
    public boolean ignoreTable(String tableName) {
        // The thread flag is checked before either table list, so while it is set no table is
        // filtered.
        if (getThreadLocalIgnore()) {
            return true;
        }
        for (String t : TenantConstant.DEFAULT_IGNORE_TABLES) {
            if (t.equalsIgnoreCase(tableName)) {
                return true;
            }
        }
        // Configured names are matched case-insensitively, after the built-in defaults, so a table
        // in either list is skipped.
        for (String t : tenantProperty.getIgnoreTableNames()) {
            if (t.equalsIgnoreCase(tableName)) {
                return true;
            }
        }
        return false;
    }

    public void cleanAll() {
        removeThreadLocalIgnore();
    }
}
