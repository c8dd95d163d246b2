/*
 * Dictionary of copy-to task statuses; key is the stored value and value the display name, e.g.
 * read and 已读.
 */
package com.branovik.bpmx.core.enums.dict;

import com.branovik.bpmx.core.annotation.Dict;

import lombok.Getter;

/**
 * 传阅任务状态
 */
@Dict(value = "传阅状态")
@Getter
public enum CopytoTaskStatusEnum {
    UNREAD("unread", "未读"),
    READ("read", "已读"),
    REPLY("reply", "已回复"),
    RECOVER("recover", "已撤回");

    private final String key;
    private final String value;

    CopytoTaskStatusEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
