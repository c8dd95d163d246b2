/*
 * Dictionary of approval comment statuses; each constant pairs the stored key with its display
 * name.
 */
package com.branovik.bpmx.core.enums.dict;

import com.branovik.bpmx.core.annotation.Dict;

import lombok.Getter;

/**
 * 审批意见(已办任务)状态
 */
@Dict(value = "审批状态")
@Getter
public enum CommentStatusEnum {
    START("start", "发起"),
    PENDING("pending", "待审批"),
    AGREE("agree", "同意"),
    OPPOSE("oppose", "反对"),
    ABANDON("abandon", "弃权"),
    REJECT("reject", "驳回"),
    BACK_TO_START("backToStart", "驳回到发起人"),
    JUMP("jump", "跳转"),
    TURN("turn", "转办"),
    RECOVER("recover", "撤回"),
    END("end", "终止");

    private final String key;
    private final String value;

    CommentStatusEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Linear search by exact, case-sensitive key; an unknown or null key returns null instead of
     * throwing, so "Agree" yields null.
     */
    public static CommentStatusEnum fromKey(String key) {
        for (CommentStatusEnum e : values()) {
            if (e.key.equals(key)) {
                return e;
            }
        }
        return null;
    }
}
