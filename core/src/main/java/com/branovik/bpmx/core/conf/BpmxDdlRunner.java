/*
 * As an InitializingBean it runs the scripts once its data source is injected, before the bean
 * finishes initialising, so beans that depend on it start with the tables present. Scripts run in
 * file-name order, and with a routing data source every resolved target receives the whole set.
 */
package com.branovik.bpmx.core.conf;

import jakarta.annotation.Resource;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import javax.sql.DataSource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;
import org.springframework.stereotype.Component;

/**
 * Creates the project's own tables at start: runs every classpath*:ddl/mysql/*.sql on each data source.
 */
@Component
public class BpmxDdlRunner implements InitializingBean {

    public static final String DDL = "classpath*:ddl/mysql/*.sql";

    @Resource
    private DataSource dataSource;

    @Override
    public void afterPropertiesSet() throws Exception {
        org.springframework.core.io.Resource[] scripts = new PathMatchingResourcePatternResolver().getResources(DDL);
        // Sorting by file name makes the order independent of classpath order, e.g. 01_a.sql
        // before 02_b.sql, so a script can rely on tables made by an earlier one.
        Arrays.sort(scripts, Comparator.comparing(org.springframework.core.io.Resource::getFilename));
        ResourceDatabasePopulator populator = new ResourceDatabasePopulator(scripts);
        populator.setSqlScriptEncoding("UTF-8");
        // A routing data source would send the scripts to whichever target the current lookup key
        // selects, so each of its resolved targets is populated directly instead.
        Collection<DataSource> targets = dataSource instanceof AbstractRoutingDataSource routing
                ? routing.getResolvedDataSources().values() : List.of(dataSource);
        for (DataSource target : targets) {
            // The populator stops at the first failing statement by default and throws, so a
            // failing script aborts startup.
            populator.execute(target);
        }
    }
}
