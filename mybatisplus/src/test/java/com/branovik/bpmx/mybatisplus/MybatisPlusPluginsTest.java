/*
 * Tests the tenant and data-permission plug-ins end to end. An ApplicationContextRunner starts the
 * auto-configuration, each test takes the MybatisPlusInterceptor bean, and run passes a hand-built
 * SELECT through every inner interceptor's beforeQuery before reading back the rewritten SQL.
 * withInterceptor first puts a user with id 2 and tenant t1 into the security context. clear
 * resets that context and the thread's ignore strategy after each test, so neither carries over to
 * the next test.
 */
package com.branovik.bpmx.mybatisplus;

import cn.hutool.extra.spring.SpringUtil;
import com.branovik.base.core.context.BaseContext;
import com.branovik.base.core.datapermission.BaseDataPermissionHandler;
import com.branovik.base.core.properties.BaseDataPermissionProperties;
import com.branovik.bpmx.mybatisplus.annotation.InterceptorIgnore;
import com.branovik.bpmx.mybatisplus.autoconfigure.BpmxMybatisPlusAutoConfigure;
import com.branovik.bpmx.mybatisplus.core.MybatisConfiguration;
import com.branovik.bpmx.mybatisplus.plugins.IgnoreStrategy;
import com.branovik.bpmx.mybatisplus.plugins.InterceptorIgnoreHelper;
import com.branovik.bpmx.mybatisplus.plugins.MybatisPlusInterceptor;
import com.branovik.bpmx.mybatisplus.plugins.inner.BaseMultiTableInnerInterceptor;
import com.branovik.uc.feign.client.model.BaseUser;

import java.util.function.Consumer;

import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.relational.EqualsTo;
import net.sf.jsqlparser.schema.Column;
import org.apache.ibatis.builder.StaticSqlSource;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import static org.assertj.core.api.Assertions.assertThat;

class MybatisPlusPluginsTest {

	/**
	 * The stub handler returns alias.CREATED_BY_ = '2' for bpmx_demo and null for every other
	 * table.
	 */
	private final ApplicationContextRunner runner = new ApplicationContextRunner()
			.withConfiguration(AutoConfigurations.of(BaseContext.class, BaseDataPermissionProperties.class, BpmxMybatisPlusAutoConfigure.class))
			.withBean(SpringUtil.class)
			.withBean(BaseDataPermissionHandler.class, () -> (table, where, id) -> table.getName().equalsIgnoreCase("bpmx_demo")
					? new EqualsTo(new Column(table.getAlias().getName() + ".CREATED_BY_"), new StringValue("2")) : null);

	/**
	 * tenantLine "1" reads as true and dataPermission "0" as false, so this mapper's statements
	 * skip only the tenant plug-in.
	 */
	@InterceptorIgnore(tenantLine = "1", dataPermission = "0")
	interface IgnoredMapper {
		void list();
	}

	@AfterEach
	void clear() {
		SecurityContextHolder.clearContext();
		InterceptorIgnoreHelper.clearIgnoreStrategy();
	}

	private static String run(MybatisPlusInterceptor interceptor, String id, String sql) {
		// The id alone drives the ignore decision: callers pass either a real mapper method name
		// or a name such as x.list that has no class behind it.
		MappedStatement ms = new MappedStatement.Builder(new MybatisConfiguration(), id,
				new StaticSqlSource(new MybatisConfiguration(), sql), SqlCommandType.SELECT).build();
		BoundSql boundSql = ms.getBoundSql(null);
		// Each inner interceptor rewrites the same BoundSql in list order, so later ones add to
		// the earlier result.
		for (var inner : interceptor.getInterceptors()) {
			((BaseMultiTableInnerInterceptor) inner).beforeQuery(null, ms, null, null, null, boundSql);
		}
		return boundSql.getSql();
	}

	private void withInterceptor(String enabled, Consumer<MybatisPlusInterceptor> check) {
		BaseUser user = new BaseUser();
		user.setUserId("2");
		user.setTenantId("t1");
		// The BaseUser is set as the principal; the assertions expect its ids, '2' and 't1', as
		// the values the plug-ins insert.
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
		// bpmx_free is the only ignored table, which is why the join on F gets no tenant
		// condition.
		runner.withPropertyValues("bpmx.tenant.enabled=" + enabled, "bpmx.tenant.ignore-table-names=bpmx_free")
				.run(context -> check.accept(context.getBean(MybatisPlusInterceptor.class)));
	}

	@Test
	void tenantLineOnTablesJoinsAndSubSelects() {
		withInterceptor("true", interceptor -> {
			String sql = run(interceptor, "x.list", "select RES.* from ACT_RU_TASK RES left join bpmx_free F on F.ID_ = RES.ID_ "
					+ "inner join ACT_RU_EXECUTION E on E.ID_ = RES.EXECUTION_ID_ where RES.NAME_ = ? or exists "
					+ "(select 1 from ACT_HI_COMMENT C where C.TASK_ID_ = RES.ID_)");
			// The inner join's ON gets E's condition, the EXISTS sub-select gets C's, the OR WHERE
			// is parenthesized before RES's condition, and the ignored left join gets none.
			assertThat(sql).contains("ON E.ID_ = RES.EXECUTION_ID_ AND E.tenant_id_ = 't1'", "C.tenant_id_ = 't1'",
					"WHERE (RES.NAME_ = ? OR EXISTS").endsWith(") AND RES.tenant_id_ = 't1'").doesNotContain("F.tenant_id_");
			assertThat(run(interceptor, "x.list", "select VALUE_ from ACT_GE_PROPERTY where NAME_ = ?")).doesNotContain("tenant_id_");

			var tenant = (BaseMultiTableInnerInterceptor) interceptor.getInterceptors().get(0);
			// The two-row insert gets the column once and the tenant value in each row.
			assertThat(tenant.parserSingle("insert into bpmx_demo (ID_, NAME_) values (?, ?), (?, ?)", "x.insert"))
					.isEqualTo("INSERT INTO bpmx_demo (ID_, NAME_, tenant_id_) VALUES (?, ?, 't1'), (?, ?, 't1')");
			assertThat(tenant.parserSingle("update bpmx_demo set NAME_ = ? where ID_ = ?", "x.update"))
					.isEqualTo("UPDATE bpmx_demo SET NAME_ = ? WHERE ID_ = ? AND bpmx_demo.tenant_id_ = 't1'");
		});
	}

	@Test
	void ignoredByStrategyAnnotationOrSetting() {
		String sql = "select * from bpmx_demo D where D.ID_ = ?";
		withInterceptor("true", interceptor -> {
			assertThat(run(interceptor, IgnoredMapper.class.getName() + ".list", sql)).isEqualTo(sql);
			// A strategy with both flags true takes precedence over the missing annotation, so
			// even x.list comes back unchanged.
			InterceptorIgnoreHelper.handle(IgnoreStrategy.builder().tenantLine(true).dataPermission(true).build());
			assertThat(run(interceptor, "x.list", sql)).isEqualTo(sql);
		});
		// With tenancy off and no data-permission setting, the chain holds no inner interceptors.
		withInterceptor("false", interceptor -> assertThat(interceptor.getInterceptors()).isEmpty());
	}

	@Test
	void dataPermissionRule() {
		// No user is set here; the stub returns the constant '2' without reading the security
		// context.
		runner.withPropertyValues("bpmx.data-permission.enabled=true").run(context -> {
			MybatisPlusInterceptor interceptor = context.getBean(MybatisPlusInterceptor.class);
			// The stub's condition is ANDed after the existing LIKE and qualified by alias D;
			// bpmx_other gets null from the stub and comes back reformatted only.
			assertThat(run(interceptor, "x.list", "select * from bpmx_demo D where D.NAME_ like ?"))
					.isEqualTo("SELECT * FROM bpmx_demo D WHERE D.NAME_ LIKE ? AND D.CREATED_BY_ = '2'");
			assertThat(run(interceptor, "x.list", "select * from bpmx_other O")).isEqualTo("SELECT * FROM bpmx_other O");
		});
	}
}
