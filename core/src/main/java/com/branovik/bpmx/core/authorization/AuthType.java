package com.branovik.bpmx.core.authorization;

import lombok.Getter;

/**
 * Kinds of authorization main records; the id is what AUTH_TYPE_ holds.
 */
@Getter
public enum AuthType {
    COMMON_AUTH("COMMON_AUTH", "分管授权"),
    SECRETARY_AGENT("SECRETARY_AGENT", "秘书代理"),
    BUS_SYSTEM_ADMIN("BUS_SYSTEM_ADMIN", "业务系统管理员");

    private final String id;
    private final String name;

    AuthType(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
