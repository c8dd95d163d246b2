/*
 * Drives the MyBatis-Plus AutoGenerator: generator() builds each config object from the model and
 * data-source settings, attaches them to one AutoGenerator, and then calls execute(), which reads
 * the selected tables and renders Freemarker templates. Generated Java goes under the output
 * position plus src/main/java, following the package layout from getPackageConfig, while the
 * injection config adds per-table mapper XML, VO and converter files whose paths are built here by
 * hand. The same base package feeds both the custom template variables and those hand-built paths,
 * so voPackage and convertPackage match the directories the files land in.
 */
package com.branovik.bpmx.codegen.service;

import cn.hutool.core.util.StrUtil;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.generator.AutoGenerator;
import com.baomidou.mybatisplus.generator.InjectionConfig;
import com.baomidou.mybatisplus.generator.config.DataSourceConfig;
import com.baomidou.mybatisplus.generator.config.FileOutConfig;
import com.baomidou.mybatisplus.generator.config.GlobalConfig;
import com.baomidou.mybatisplus.generator.config.PackageConfig;
import com.baomidou.mybatisplus.generator.config.StrategyConfig;
import com.baomidou.mybatisplus.generator.config.TemplateConfig;
import com.baomidou.mybatisplus.generator.config.po.TableInfo;
import com.baomidou.mybatisplus.generator.config.rules.NamingStrategy;
import com.baomidou.mybatisplus.generator.engine.FreemarkerTemplateEngine;
import com.branovik.bpmx.codegen.config.DsConfig;
import com.branovik.bpmx.codegen.model.GeneratorModel;
import com.branovik.bpmx.codegen.util.CodeGeneratorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.boot.SpringBootVersion;
import org.springframework.util.Assert;

/**
 * <p>描述：使用mybatis-plus代码生成器 生成代码</p>
 *
 */
public class MybatisPlusGeneratorService {


    /**
     * 代码生成
     */
    public static void generator(GeneratorModel generatorModel, DsConfig dsConfig) {
        // 代码生成器
        final AutoGenerator gen = new AutoGenerator();
        // 数据源配置
        gen.setDataSource(getDataSource(dsConfig));
        // Both slash kinds become the platform separator, so target/codegen turns into
        // target\codegen on Windows; the result is shared by the global config and the custom
        // output paths.
        String position = generatorModel.getPosition().replace("/", File.separator).replace("\\", File.separator);
        // 全局变量配置
        gen.setGlobalConfig(getGlobalConfig(position, generatorModel));
        // 策略配置
        gen.setStrategy(getStrategyConfig(generatorModel.getTableName()));
        // 包配置
        gen.setPackageInfo(getPackageConfig(generatorModel.getBasePackage(), generatorModel.getModuleName()));
        // 配置 InjectionConfig
        gen.setCfg(getInjectionConfig(position, generatorModel, gen));
        // 模板引擎
        gen.setTemplateEngine(new FreemarkerTemplateEngine());
        // execute() must come last because it reads every config set above; the template config
        // supplies the built-in template paths the engine renders.
        gen.setTemplate(getTemplateConfig());
        gen.execute();
    }

    /*
     * <p>数据源配置</p>
     */
    private static DataSourceConfig getDataSource(DsConfig dsConfig) {
        DataSourceConfig dataSourceConfig = new DataSourceConfig();
        dataSourceConfig.setUrl(dsConfig.getUrl());
        dataSourceConfig.setDbType(dsConfig.getDbType());
        dataSourceConfig.setDriverName(dsConfig.getDriverName());
        dataSourceConfig.setUsername(dsConfig.getUsername());
        dataSourceConfig.setPassword(dsConfig.getPassword());
        return dataSourceConfig;
    }

    /*
     * <p>全局变量配置</p>
     */
    private static GlobalConfig getGlobalConfig(String baseProjectPath, GeneratorModel generatorModel) {
        // File override is on, so rerunning replaces files already at the same paths. Each name
        // fills %s with the name derived from the table: bpmx_temp_comment loses its prefix,
        // becomes TempComment, and yields TempCommentEntity, TempCommentManager,
        // TempCommentMapper, TempCommentService, TempCommentServiceImpl and TempCommentController.
        // ASSIGN_ID makes generated keys assigned by the framework rather than by database
        // auto-increment.
        return new GlobalConfig()
                .setOutputDir(String.format("%s%s", baseProjectPath, "/src/main/java".replace("/", File.separator))).setFileOverride(true) // 是否覆盖文件
                .setActiveRecord(true) // 开启activeRecord模式
                .setEnableCache(false) // 开启缓存
                .setBaseResultMap(true) // 开启 mapper.xml 中的BaseResultMap (默认false)
                .setBaseColumnList(true) // 开启 mapper.xml 中的BaseColumnList (默认false)
                .setOpen(false) // 生成后立即打开文件夹
                .setAuthor(generatorModel.getAuthorName()).setSwagger2(true) // 开启 swagger2 注解

                .setIdType(IdType.ASSIGN_ID) // 主键策略
                // 自定义文件命名，注意 %s 会自动填充表实体属性！
                .setEntityName("%sEntity").setMapperName("%sManager").setXmlName("%sMapper").setServiceName("%sService").setServiceImplName("%sServiceImpl").setControllerName("%sController");
    }

    /*
     * <p>策略配置</p>
     */
    private static StrategyConfig getStrategyConfig(String... tableNames) {
        // Only the tables passed to setInclude are generated. The bpmx_ prefix is stripped before
        // naming, column REV_ becomes the optimistic-lock version field, hyphen style turns a
        // controller path like tempComment into temp-comment, and each generated entity, manager,
        // service, service implementation and controller extends the named base class.
        return new StrategyConfig()
                .setVersionFieldName("REV_")
                .setTablePrefix("bpmx_")
                .setControllerMappingHyphenStyle(true)
                // 下划线转驼峰配置
                .setNaming(NamingStrategy.underline_to_camel).setEntityBooleanColumnRemoveIsPrefix(true) // Boolean类型字段是否移除is前缀处理
                .setInclude(tableNames)
                .setRestControllerStyle(true)
                .setSuperEntityClass("com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity")
                .setSuperMapperClass("com.branovik.bpmx.core.persistence.manager.BpmxAbstractManager")
                .setSuperServiceClass("com.branovik.bpmx.core.service.BpmxBaseService")
                .setSuperServiceImplClass("com.branovik.bpmx.core.service.impl.BpmxBaseServiceImpl")
                .setSuperControllerClass("com.branovik.bpmx.core.controller.BpmxController");
    }

    /*
     * <p>包配置</p>
     */
    private static PackageConfig getPackageConfig(String basePackage, String moduleName) {
        // A null or empty base package fails here with an IllegalArgumentException from Spring's
        // Assert, before execute() runs and before any file is written.
        Assert.isTrue(StrUtil.isNotEmpty(basePackage), "基础包路径(BasePackage)不能为空");
        // With no module name, entities land in basePackage.persistence.entity, for example
        // com.branovik.bpmx.rt.core.persistence.entity.
        return new PackageConfig().setParent(basePackage).setModuleName(moduleName).setController("controller").setEntity("persistence.entity").setMapper("persistence.manager").setService("service").setServiceImpl("service.impl").setXml("mapper");
    }

    /*
     * <p>自定义配置</p>
     * 配置 InjectionConfig
     */
    private static InjectionConfig getInjectionConfig(String baseProjectPath, GeneratorModel generatorModel, AutoGenerator gen) {
        // initMap builds the extra template variables: author email and company name are added
        // only when non-empty, so templates must allow them to be absent; the other entries are
        // always set, including a CodeGeneratorUtil instance under cgUtil whose instance methods
        // templates can call.
        InjectionConfig injectionConfig = new InjectionConfig() {
            @Override
            public void initMap() {
                Map<String, Object> map = new HashMap<>(16);
                String authorEmail = generatorModel.getAuthorEmail();
                String companyName = generatorModel.getCompanyName();
                if (StrUtil.isNotEmpty(authorEmail)) {
                    map.put("authorEmail", authorEmail);
                }
                if (StrUtil.isNotEmpty(companyName)) {
                    map.put("companyName", companyName);
                }
                map.put("springbootVersion", SpringBootVersion.getVersion());
                map.put("cgUtil", new CodeGeneratorUtil());
                // Derived from the base package alone, ignoring the module name, to match the vo
                // and mapstruct directories in setFileOutConfig; com.branovik.bpmx.rt.core gives
                // com.branovik.bpmx.rt.core.vo.
                map.put("voPackage", generatorModel.getBasePackage() + ".vo");
                map.put("convertPackage", generatorModel.getBasePackage() + ".mapstruct");
                setMap(map);
            }
        };

        //自定义输出配置
        setFileOutConfig(baseProjectPath, generatorModel, injectionConfig);
        // The file-out list is attached before returning, so the generator renders the three
        // custom templates for each included table alongside the built-in ones.
        return injectionConfig;
    }

    /**
     * 自定义输出配置
     *
     * @param baseProjectPath baseProjectPath
     * @param generatorModel  generatorModel
     * @param injectionConfig injectionConfig
     */
    private static void setFileOutConfig(String baseProjectPath, GeneratorModel generatorModel, InjectionConfig injectionConfig) {
        List<FileOutConfig> fileOutList = new ArrayList<>();
        // 自定义mapper.xml 输出
        fileOutList.add(new FileOutConfig("/template/codegen/mapper.xml.ftl") {
            @Override
            public String outputFile(TableInfo tableInfo) {
                // The Entity suffix is cut for the file name, so TempCommentEntity gives
                // resources/mapper/TempCommentMapper.xml under the output position; this stands in
                // for the built-in XML output that getTemplateConfig turns off.
                return baseProjectPath + "/src/main/resources/mapper/".replace("/", File.separator) + CodeGeneratorUtil.cutOutTail(tableInfo.getEntityName()) + "Mapper.xml";
            }
        });
        // 自定义 xxVO.java 输出
        fileOutList.add(new FileOutConfig("/template/codegen/vo.java.ftl") {
            @Override
            public String outputFile(TableInfo tableInfo) {
                // The package dots become directories: com.branovik.bpmx.rt.core gives
                // .../com/branovik/bpmx/rt/core/vo/TempCommentVO.java.
                return baseProjectPath + "/src/main/java/".replace("/", File.separator)
                        + generatorModel.getBasePackage().replace(".", File.separator) + File.separator + "vo" + File.separator + CodeGeneratorUtil.cutOutTail(tableInfo.getEntityName())
                        + "VO.java";
            }
        });

        // 自定义 xxConvert.java 输出
        fileOutList.add(new FileOutConfig("/template/codegen/entityConvert.java.ftl") {
            @Override
            public String outputFile(TableInfo tableInfo) {
                // Unlike the XML and VO paths, the full entity name is kept here, so
                // TempCommentEntity gives mapstruct/TempCommentEntityConvert.java.
                return baseProjectPath + "/src/main/java/".replace("/", File.separator)
                        + generatorModel.getBasePackage().replace(".", File.separator) + File.separator + "mapstruct" + File.separator + tableInfo.getEntityName()
                        + "Convert.java";
            }
        });

        injectionConfig.setFileOutConfigList(fileOutList);
    }

    /*
     * <p>自定义模板配置</p>
     */
    private static TemplateConfig getTemplateConfig() {
        // Paths omit the extension because the Freemarker engine appends .ftl itself; setXml(null)
        // disables the default mapper XML so only the custom one from setFileOutConfig is written.
        return new TemplateConfig().setXml(null).setController("template/codegen/controller.java").setEntity("template/codegen/entity.java").setMapper("template/codegen/mapper.java").setService("template/codegen/service.java").setServiceImpl("template/codegen/serviceImpl.java");
    }
}
