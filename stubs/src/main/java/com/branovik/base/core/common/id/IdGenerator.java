package com.branovik.base.core.common.id;

import cn.hutool.core.lang.Snowflake;

/**
 * Stand-in for the base framework's id generator: unique, time-ordered snowflake ids (hutool).
 * Beans "idGenerator" and "idGenerator2" differ by worker id.
 */
public class IdGenerator {

    private final Snowflake snowflake;

    public IdGenerator(long workerId, long dataCenterId) {
        this.snowflake = new Snowflake(workerId, dataCenterId);
    }

    public String getNextId() {
        return snowflake.nextIdStr();
    }
}
