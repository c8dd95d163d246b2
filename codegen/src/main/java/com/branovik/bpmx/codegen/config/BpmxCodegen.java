/*
 * Entry point that fills a data-source config and a generator model from JVM system properties,
 * falling back to built-in defaults, and hands both to the MyBatis-Plus generator service, which
 * reads the chosen tables and writes code for them.
 */
package com.branovik.bpmx.codegen.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.branovik.bpmx.codegen.model.GeneratorModel;
import com.branovik.bpmx.codegen.service.MybatisPlusGeneratorService;

public class BpmxCodegen {

    private static DsConfig dsConfig() {
        DsConfig dsConfig = new DsConfig();
        dsConfig.setDbType(DbType.MYSQL);
        dsConfig.setDriverName("com.mysql.cj.jdbc.Driver");
        // Settings: -Dcodegen.url / codegen.username / codegen.password, -Dcodegen.tables (comma separated), -Dcodegen.output.
        dsConfig.setUrl(System.getProperty("codegen.url", "jdbc:mysql://127.0.0.1:3306/bpmx?nullDatabaseMeansCurrent=true"));
        dsConfig.setUsername(System.getProperty("codegen.username", "bpmx"));
        dsConfig.setPassword(System.getProperty("codegen.password", "bpmx"));
        return dsConfig;
    }

    private static GeneratorModel generatorModel() {
        GeneratorModel model = new GeneratorModel();
        // The value is split on commas with no trimming, so a,b yields two table names while "a,
        // b" keeps a leading space on the second.
        model.setTableName(System.getProperty("codegen.tables", "bpmx_temp_comment").split(","));
        model.setBasePackage("com.branovik.bpmx.rt.core");
        model.setModuleName(null);
        model.setAuthorName("codegen-author");
        model.setAuthorEmail("");
        model.setPosition(System.getProperty("codegen.output", "target/codegen"));
        return model;
    }

    public static void main(String[] args) {
        MybatisPlusGeneratorService.generator(generatorModel(), dsConfig());
    }
}
