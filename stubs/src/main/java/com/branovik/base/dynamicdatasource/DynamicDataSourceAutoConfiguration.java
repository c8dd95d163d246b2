package com.branovik.base.dynamicdatasource;

import com.branovik.base.dynamicdatasource.database.DatabaseContext;
import com.zaxxer.hikari.HikariDataSource;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.boot.context.properties.bind.Bindable;
import org.springframework.boot.context.properties.bind.Binder;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * The application's data source: a routing data source over the master (spring.datasource.*) and
 * the named ones under base.dynamic-datasource.&lt;name&gt;.{url,username,password,hikari}.
 */
@AutoConfiguration(before = DataSourceAutoConfiguration.class)
@EnableConfigurationProperties(DataSourceProperties.class)
public class DynamicDataSourceAutoConfiguration {

    private static final String OTHERS = "base.dynamic-datasource";

    @Bean
    @Primary
    public DynamicRoutingDataSource dataSource(DataSourceProperties master, Environment environment) {
        Map<Object, Object> targets = new LinkedHashMap<>();
        Binder binder = Binder.get(environment);
        DataSource masterDataSource = build(binder, "spring.datasource", master);
        targets.put(DatabaseContext.MASTER, masterDataSource);
        binder.bind(OTHERS, Bindable.mapOf(String.class, DataSourceProperties.class))
                .ifBound(others -> others.forEach((name, properties) -> targets.put(name, build(binder, OTHERS + "." + name, properties))));
        DynamicRoutingDataSource dataSource = new DynamicRoutingDataSource();
        dataSource.setTargetDataSources(targets);
        dataSource.setDefaultTargetDataSource(masterDataSource);
        return dataSource;
    }

    @Bean
    public DatabaseContext databaseContext(ObjectProvider<PlatformTransactionManager> transactionManager) {
        return new DatabaseContext(transactionManager.getObject());
    }

    /** A Hikari pool; its pool settings bind from &lt;prefix&gt;.hikari.* */
    private static DataSource build(Binder binder, String prefix, DataSourceProperties properties) {
        HikariDataSource dataSource = properties.initializeDataSourceBuilder().type(HikariDataSource.class).build();
        binder.bind(prefix + ".hikari", Bindable.ofInstance(dataSource));
        return dataSource;
    }
}
