package com.branovik.bpmx.core.enums.dict;

import com.branovik.bpmx.core.annotation.Dict;

import lombok.Getter;

/**
 * How an identity is resolved: kept as it is, or extracted into the users it stands for.
 */
@Dict(value = "抽取类型")
@Getter
public enum ExtractTypeEnum {
    EXACT_NO("no", "不抽取"),
    EXACT_USER("extract", "抽取"),
    EXACT_EXACT_USER("secondExtract", "二次抽取");

    private final String key;
    private final String value;

    ExtractTypeEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
