package com.branovik.base.core.utils;

/**
 * Stand-in for the base framework's static id helper (hutool snowflake).
 */
public final class IdUtil {

    private IdUtil() {
    }

    public static String nextId() {
        return cn.hutool.core.util.IdUtil.getSnowflakeNextIdStr();
    }
}
