/*
 * Yes/no dictionary whose keys are the strings "1" and "0", not booleans, so stored values compare
 * as text.
 */
package com.branovik.bpmx.core.enums.dict;

import com.branovik.bpmx.core.annotation.Dict;

import lombok.Getter;

@Dict(value = "是否")
@Getter
public enum WhetherEnum {
    TRUE("1", "是"),
    FALSE("0", "否");

    private final String key;
    private final String value;

    WhetherEnum(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
