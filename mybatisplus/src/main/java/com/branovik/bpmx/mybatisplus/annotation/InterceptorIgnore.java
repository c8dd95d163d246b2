package com.branovik.bpmx.mybatisplus.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 插件过滤规则注解
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface InterceptorIgnore {

	/**
	 * 租户插件过滤规则，注解为空表示不处理
	 */
	String tenantLine() default "";

	/**
	 * 动态表名插件过滤规则，注解为空表示不处理
	 */
	String dynamicTableName() default "";

	/**
	 * 攻击防护插件过滤规则，注解为空表示不处理
	 */
	String blockAttack() default "";

	/**
	 * 非法 sql 插件过滤规则，注解为空表示不处理
	 */
	String illegalSql() default "";

	/**
	 * 数据权限插件过滤规则，默认值为 "1"
	 */
	String dataPermission() default "1";

	/**
	 * 其他插件过滤规则
	 */
	String[] others() default {};
}
