<#assign types = []>
<#list table.fields as field><#if field.columnType.pkg?? && !types?seq_contains(field.columnType.pkg)><#assign types = types + [field.columnType.pkg]></#if></#list>
package ${package.Entity};

import ${config.strategyConfig.superEntityClass};
import com.fasterxml.jackson.annotation.JsonIgnore;

import io.swagger.v3.oas.annotations.media.Schema;

<#list types?sort as type>
import ${type};
</#list>
import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * ${table.comment!entity}
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Schema(name = "${entity}", description = "${table.comment!}")
public class ${entity} extends ${superEntityClass} {

    private static final long serialVersionUID = 1L;
<#list table.fields as field><#if cfg.cgUtil.notBaseField(field.propertyName) && field.name != versionFieldName>

    @Schema(description = "${field.comment!}")
    private ${field.propertyType} ${field.propertyName};
</#if></#list>

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
<#list table.fields as field><#if cfg.cgUtil.notBaseField(field.propertyName) && field.name != versionFieldName>
        state.put("${field.propertyName}", ${field.propertyName});
</#if></#list>
        return state;
    }
}
