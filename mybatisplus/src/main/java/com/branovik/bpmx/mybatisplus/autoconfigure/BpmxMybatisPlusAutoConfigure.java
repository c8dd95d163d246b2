/*
 * Spring Boot auto-configuration that supplies the MyBatis-Plus plugin chain, the databaseId
 * mapping and the transaction factory, each only when the application has not defined its own bean
 * of that type. The interceptor bean reads two switches, the data-permission flag from the
 * injected properties and the tenant flag from TenantProperty, and adds one inner interceptor for
 * each switch that is on.
 */
package com.branovik.bpmx.mybatisplus.autoconfigure;

import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.properties.BaseDataPermissionProperties;
import com.branovik.bpmx.mybatisplus.plugins.MybatisPlusInterceptor;
import com.branovik.bpmx.mybatisplus.plugins.handler.impl.MultiDataPermissionHandlerImpl;
import com.branovik.bpmx.mybatisplus.plugins.inner.DataPermissionInterceptor;
import com.branovik.bpmx.mybatisplus.plugins.inner.TenantLineInnerInterceptor;
import com.branovik.bpmx.mybatisplus.tenant.handler.MultiTenantHandler;
import com.branovik.bpmx.mybatisplus.tenant.properties.TenantProperty;

import jakarta.annotation.Resource;

import java.util.Properties;

import org.apache.ibatis.mapping.DatabaseIdProvider;
import org.apache.ibatis.mapping.VendorDatabaseIdProvider;
import org.apache.ibatis.transaction.TransactionFactory;
import org.mybatis.spring.transaction.SpringManagedTransactionFactory;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;

@AutoConfiguration
@EnableConfigurationProperties({
		TenantProperty.class
})
public class BpmxMybatisPlusAutoConfigure {
	@Resource
	BaseDataPermissionProperties baseDataPermissionProperties;

	/**
	 * mybatis plus 插件配置
	 */
	@Bean
	@ConditionalOnMissingBean
	public MybatisPlusInterceptor mybatisPlusInterceptor(TenantProperty tenantProperty, BaseContext baseContext) {
		MybatisPlusInterceptor mybatisPlusInterceptor = new MybatisPlusInterceptor();

		// 数据权限兼容
		if (baseDataPermissionProperties.isEnabled()){
			// Added before the tenant-line interceptor, so it comes first in the registered list;
			// its handler looks up the real permission logic in the Spring context at query time.
			DataPermissionInterceptor dataPermissionInterceptor = new DataPermissionInterceptor();
			dataPermissionInterceptor.setDataPermissionHandler(new MultiDataPermissionHandlerImpl());

			mybatisPlusInterceptor.addInnerInterceptor(dataPermissionInterceptor);
		}

		// Boolean.TRUE.equals avoids unboxing, so a null flag counts as disabled.
		if (Boolean.TRUE.equals(tenantProperty.isEnabled())) {
			mybatisPlusInterceptor.addInnerInterceptor(new TenantLineInnerInterceptor(new MultiTenantHandler(tenantProperty, baseContext)));
		}

		return mybatisPlusInterceptor;
	}

	/**
	 * mybatis plus - databaseId
	 */
	@Bean
	@ConditionalOnMissingBean
	public DatabaseIdProvider databaseIdProvider() {
		// Each key is matched against the JDBC product name, and a key contained in that name
		// gives the databaseId used to pick vendor-specific mapper statements; for example
		// "PostgreSQL" yields "pg", and an unmatched name leaves no databaseId.
		VendorDatabaseIdProvider  databaseIdProvider = new VendorDatabaseIdProvider();
		Properties properties = new Properties();
		properties.put("Oracle", "oracle");
		properties.put("MySQL", "mysql");
		properties.put("H2", "h2");
		properties.put("SQLServer", "sqlserver");
		properties.put("PostgreSQL", "pg");
		properties.put("DM DBMS","oracle");//达梦按oracle处理
		properties.put("KingbaseES","oracle");//人大金仓按oracle处理

		databaseIdProvider.setProperties(properties);
		return databaseIdProvider;
	}

	@Bean
	@ConditionalOnMissingBean
	public TransactionFactory transactionFactory() {
		// Lets MyBatis take its connections from, and commit within, Spring-managed transactions.
		return new SpringManagedTransactionFactory();
	}
}
