package com.branovik.base.dynamicdatasource;

import com.branovik.base.dynamicdatasource.database.DatabaseContext;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * Stand-in for the base framework's dynamic data source: routes to the data source that
 * DatabaseContext names for the current thread, the master otherwise.
 */
public class DynamicRoutingDataSource extends AbstractRoutingDataSource {

    @Override
    protected Object determineCurrentLookupKey() {
        String key = DatabaseContext.current();
        return key == null ? DatabaseContext.MASTER : key;
    }
}
