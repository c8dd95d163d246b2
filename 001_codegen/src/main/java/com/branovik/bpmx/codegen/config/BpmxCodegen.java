package com.branovik.bpmx.codegen.config;

import com.baomidou.mybatisplus.annotation.DbType;
import com.branovik.bpmx.codegen.model.GeneratorModel;
import com.branovik.bpmx.codegen.service.MybatisPlusGeneratorService;

public class BpmxCodegen {

    private static DsConfig dsConfig() {
        DsConfig dsConfig = new DsConfig();
        dsConfig.setDbType(DbType.MYSQL);
        dsConfig.setDriverName("com.mysql.cj.jdbc.Driver");
        dsConfig.setUrl("jdbc:mysql://203.0.113.10:3306/bpmx9.0?serverTimezone=Asia/Shanghai&nullDatabaseMeansCurrent=true");
        dsConfig.setUsername("root");
        dsConfig.setPassword("your-password");
        return dsConfig;
    }

    private static GeneratorModel generatorModel() {
        GeneratorModel model = new GeneratorModel();
        // The "bpmx_" table prefix is stripped before naming, so bpmx_temp_comment yields
        // TempCommentEntity and TempCommentMapper.xml.
        model.setTableName(new String[]{"bpmx_temp_comment"});
        model.setBasePackage("com.branovik.bpmx.rt.core");
        // Passed to PackageConfig unchanged; the vo and mapstruct paths ignore it either way.
        model.setModuleName(null);
        model.setAuthorName("codegen-author");
        model.setAuthorEmail("");
        // Both slash kinds are converted to the platform separator before use.
        model.setPosition("D://codeGenTemp1");
        return model;
    }

    public static void main(String[] args) {
        MybatisPlusGeneratorService.generator(generatorModel(), dsConfig());
    }
}
