package com.branovik.base.ddl.util;

import com.branovik.base.core.tenant.model.TenantSqlResource;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Stand-in for the base framework's DDL helper: reads the SQL scripts on the class path,
 * classpath*:ddl/{dbType}/*.sql and classpath*:dml/{dbType}/*.sql, sorted by file name.
 */
public final class SqlResourceUtil {

    private static final PathMatchingResourcePatternResolver RESOLVER = new PathMatchingResourcePatternResolver();

    private SqlResourceUtil() {
    }

    public static TenantSqlResource getDdlDmlResources(String dbType) throws IOException {
        String type = dbType.trim().toLowerCase();
        TenantSqlResource resource = new TenantSqlResource();
        resource.setDbType(type);
        read("ddl", type, resource.getDdl());
        read("dml", type, resource.getDml());
        return resource;
    }

    private static void read(String kind, String dbType, Map<String, String> target) throws IOException {
        Resource[] resources = RESOLVER.getResources("classpath*:" + kind + "/" + dbType + "/*.sql");
        Arrays.sort(resources, Comparator.comparing(Resource::getFilename));
        for (Resource r : resources) {
            target.merge(r.getFilename(), r.getContentAsString(StandardCharsets.UTF_8), (a, b) -> a + "\n" + b);
        }
    }
}
