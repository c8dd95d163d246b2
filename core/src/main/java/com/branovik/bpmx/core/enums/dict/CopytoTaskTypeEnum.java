/*
 * Copy-to record types; unlike the dictionary enums it has no @Dict and names its fields type and
 * desc.
 */
package com.branovik.bpmx.core.enums.dict;

import lombok.Getter;

/**
 * 传阅记录类型: 传阅或对传阅的回复
 */
@Getter
public enum CopytoTaskTypeEnum {
    COPY_TO("copyto", "传阅"),
    REPLY("reply", "回复");

    private final String type;
    private final String desc;

    CopytoTaskTypeEnum(String type, String desc) {
        this.type = type;
        this.desc = desc;
    }
}
