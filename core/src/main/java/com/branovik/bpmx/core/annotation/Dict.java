package com.branovik.bpmx.core.annotation;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On an enum of core.enums.dict: marks it as a dictionary; key is the dict key (default: the
 * simple name without "Enum", first letter lower case), value its name. CommonService answers the
 * items as Dicts too (key = item key, value = item name).
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Dict {

    @JsonProperty("key")
    String key() default "";

    @JsonProperty("value")
    String value() default "";
}
