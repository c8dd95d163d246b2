/*
 * Runtime type annotation naming an open interface's module and function; neither has a default,
 * so both must be set.
 */
package com.branovik.bpmx.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 开放接口的分组(模块、功能) */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface OpenApiGroup {
    String module();

    String function();
}
