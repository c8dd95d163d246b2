/*
 * Holds a script and its input variables for a test run. Lombok's @Data generates the accessors,
 * and variables starts as an empty HashMap, so a new instance has no variables rather than null.
 */
package com.branovik.bpmx.rt.vo;

import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.validation.constraints.NotBlank;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;

@Schema(name = "scriptTestVO", description = "脚本测试参数对象")
@Data
public class ScriptTestVO {

    /**
     * 脚本内容
     */
    @Schema(description = "脚本")
    @NotBlank(message = "脚本不能为空")
    private String script;
    /**
     * 变量
     */
    @Schema(description = "变量")
    private Map<String, Object> variables = new HashMap<>();

}
