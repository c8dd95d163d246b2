/*
 * Spring component that sets up the Camunda engine the server runs: plugins, transaction factory,
 * tenant id provider and id generator arrive through injected setters before the engine is built.
 * When the engine initialises, initSqlSessionFactory builds its MyBatis configuration from the
 * engine's XML plus every mapper file, with the project's interceptor and database id, and
 * initSessionFactories registers each concrete BpmxAbstractManager subclass so commands can open
 * it as a session. The bpmxDdlRunner field forces that bean, and so its table creation, to be
 * initialised before this one.
 */
package com.branovik.bpmx.core.conf;

import com.branovik.base.core.common.id.IdGenerator;
import com.branovik.base.core.context.BaseContext;
import com.branovik.bpmx.core.persistence.manager.BpmxAbstractManager;
import com.branovik.bpmx.mybatisplus.core.MybatisConfiguration;
import com.branovik.bpmx.mybatisplus.plugins.MybatisPlusInterceptor;
import com.branovik.bpmx.mybatisplus.tenant.properties.TenantProperty;

import jakarta.annotation.Resource;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import org.apache.ibatis.builder.xml.XMLConfigBuilder;
import org.apache.ibatis.builder.xml.XMLMapperBuilder;
import org.apache.ibatis.mapping.DatabaseIdProvider;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.defaults.DefaultSqlSessionFactory;
import org.apache.ibatis.transaction.TransactionFactory;
import org.camunda.bpm.engine.ProcessEngineException;
import org.camunda.bpm.engine.impl.cfg.CompositeProcessEnginePlugin;
import org.camunda.bpm.engine.impl.cfg.ProcessEnginePlugin;
import org.camunda.bpm.engine.impl.cfg.multitenancy.TenantIdProvider;
import org.camunda.bpm.engine.impl.cfg.multitenancy.TenantIdProviderCaseInstanceContext;
import org.camunda.bpm.engine.impl.cfg.multitenancy.TenantIdProviderHistoricDecisionInstanceContext;
import org.camunda.bpm.engine.impl.cfg.multitenancy.TenantIdProviderProcessInstanceContext;
import org.camunda.bpm.engine.impl.interceptor.Session;
import org.camunda.bpm.engine.impl.persistence.GenericManagerFactory;
import org.camunda.bpm.engine.spring.SpringProcessEngineConfiguration;
import org.camunda.bpm.spring.boot.starter.util.CamundaSpringBootUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.type.filter.AssignableTypeFilter;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

/**
 * The engine configuration the server runs with (replaces the starter's): the engine's MyBatis is a
 * 007 MybatisConfiguration with the MybatisPlusInterceptor, the database id and all classpath*:mapper/*.xml;
 * every BpmxAbstractManager under com.branovik.bpmx is a command-context session; ids come from the
 * idGenerator bean; the project's tables exist before the engine starts (BpmxDdlRunner).
 */
@Component
public class BpmxSpringProcessEngineConfiguration extends SpringProcessEngineConfiguration {

    private static final String MAPPERS = "classpath*:mapper/*.xml";
    /**
     * Root package scanned for manager classes; a manager outside it is never registered as a
     * session.
     */
    private static final String MANAGER_PACKAGE = "com.branovik.bpmx";

    @Resource
    private MybatisPlusInterceptor mybatisPlusInterceptor;

    @Resource
    private DatabaseIdProvider databaseIdProvider;

    @Resource
    private BpmxDdlRunner bpmxDdlRunner;

    public BpmxSpringProcessEngineConfiguration() {
        // Runs the starter utility's field initialisation in the constructor, so it is done before
        // any injected setter below touches the configuration.
        CamundaSpringBootUtil.initCustomFields(this);
    }

    @Autowired
    public void setEnginePlugins(List<ProcessEnginePlugin> plugins) {
        // All plugin beans are wrapped as one composite plugin, so they occupy a single entry in
        // the engine's plugin list.
        getProcessEnginePlugins().add(new CompositeProcessEnginePlugin(plugins));
    }

    @Autowired
    public void setMybatisTransactionFactory(TransactionFactory transactionFactory) {
        // The MyBatis environment built in initSqlSessionFactory uses this factory, so engine SQL
        // runs in the transactions it manages.
        setTransactionFactory(transactionFactory);
    }

    /** With the tenant line on, an instance of a shared definition belongs to the starting user's tenant. */
    @Autowired
    public void setTenantLine(TenantProperty tenantProperty, BaseContext baseContext) {
        // Boolean.TRUE.equals counts a null from isEnabled as off, and then no tenant id provider
        // is set at all.
        if (Boolean.TRUE.equals(tenantProperty.isEnabled())) {
            setTenantIdProvider(new TenantIdProvider() {
                public String provideTenantIdForProcessInstance(TenantIdProviderProcessInstanceContext ctx) {
                    // The tenant is read from the caller's context at the moment the engine asks,
                    // i.e. when the instance starts, not when the provider is created.
                    return baseContext.getCurrentTenantId();
                }

                public String provideTenantIdForCaseInstance(TenantIdProviderCaseInstanceContext ctx) {
                    return baseContext.getCurrentTenantId();
                }

                public String provideTenantIdForHistoricDecisionInstance(TenantIdProviderHistoricDecisionInstanceContext ctx) {
                    return baseContext.getCurrentTenantId();
                }
            });
        }
    }

    @Resource
    public void setIdGenerator(IdGenerator idGenerator) {
        // Adapts the project's IdGenerator to the engine's: each engine id is one getNextId call
        // on the injected bean.
        setIdGenerator(idGenerator::getNextId);
    }

    @Override
    protected void initSqlSessionFactory() {
        // A factory already present is kept, so the configuration is built only once.
        if (sqlSessionFactory != null) {
            return;
        }
        try (Reader reader = new InputStreamReader(getMyBatisXmlConfigurationSteam())) {
            Properties properties = new Properties();
            // prefix and the values from initSqlSessionFactoryProperties are available for
            // substitution while the engine's XML configuration is parsed.
            properties.put("prefix", databaseTablePrefix);
            initSqlSessionFactoryProperties(properties, databaseTablePrefix, databaseType);
            // Giving MybatisConfiguration as the configuration class makes the parsed
            // configuration that type rather than a plain MyBatis Configuration.
            XMLConfigBuilder parser = new XMLConfigBuilder(MybatisConfiguration.class, reader, "", properties);
            Configuration configuration = parser.getConfiguration();
            // Set on the parser's configuration before parse(), which then returns that same
            // configuration with the engine's settings and mappings added.
            configuration.setEnvironment(new Environment("default", transactionFactory, dataSource));
            configuration = parser.parse();
            configuration.setDefaultStatementTimeout(getJdbcStatementTimeout());
            if (isJdbcBatchProcessing()) {
                configuration.setDefaultExecutorType(ExecutorType.BATCH);
            }
            configuration.setMapUnderscoreToCamelCase(true);
            // The database id comes from the live data source and is set before the mapper files
            // below are parsed, since MyBatis uses it to choose among statements that carry a
            // databaseId.
            configuration.setDatabaseId(databaseIdProvider.getDatabaseId(dataSource));
            // Every statement of this configuration, the engine's own included, passes through the
            // project's interceptor.
            configuration.addInterceptor(mybatisPlusInterceptor);
            org.springframework.core.io.Resource[] mappers = new PathMatchingResourcePatternResolver().getResources(MAPPERS);
            // Sorting by file name gives the same load order on every start regardless of
            // classpath order.
            Arrays.sort(mappers, Comparator.comparing(org.springframework.core.io.Resource::getFilename));
            for (org.springframework.core.io.Resource mapper : mappers) {
                try (InputStream in = mapper.getInputStream()) {
                    // Passing the configuration's shared sql fragments lets one mapper include
                    // fragments defined in another; the resource string names the file in parse
                    // errors.
                    new XMLMapperBuilder(in, configuration, mapper.toString(), configuration.getSqlFragments()).parse();
                }
            }
            sqlSessionFactory = new DefaultSqlSessionFactory(configuration);
        } catch (Exception e) {
            // Any failure, a bad mapper file included, is rethrown as a ProcessEngineException
            // with the cause kept, so engine start fails.
            throw new ProcessEngineException("Error while building the engine's MyBatis configuration: " + e.getMessage(), e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initSessionFactories() {
        // The engine's own session factories are registered first, the managers after them.
        super.initSessionFactories();
        // false turns off the default component filters, so matching is purely by assignability;
        // the provider's candidate check still skips interfaces and abstract classes.
        ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
        scanner.addIncludeFilter(new AssignableTypeFilter(BpmxAbstractManager.class));
        for (BeanDefinition definition : scanner.findCandidateComponents(MANAGER_PACKAGE)) {
            Class<?> manager = ClassUtils.resolveClassName(definition.getBeanClassName(), getClass().getClassLoader());
            // GenericManagerFactory creates the manager reflectively when a command context first
            // asks for that session type, so each manager needs a no-argument constructor.
            addSessionFactory(new GenericManagerFactory((Class<? extends Session>) manager));
        }
    }
}
