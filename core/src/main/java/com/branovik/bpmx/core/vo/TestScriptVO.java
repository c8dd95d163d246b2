/*
 * Carries a script with its id and named parameters; the parameter map starts empty.
 */
package com.branovik.bpmx.core.vo;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Data
public class TestScriptVO {
    private String id;
    private String script;
    private Map<String, Object> params = new HashMap<>();
}
