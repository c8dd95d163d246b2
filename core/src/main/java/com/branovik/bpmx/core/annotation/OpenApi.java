/*
 * Runtime method annotation for an open interface; value has no default, so the display name must
 * always be given.
 */
package com.branovik.bpmx.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 标记对外开放的接口，value 为显示名称 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OpenApi {
    String value();
}
