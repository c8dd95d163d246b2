<#assign vo = entity?remove_ending("Entity") + "VO">
<#assign types = []>
<#list table.fields as field><#if field.columnType.pkg?? && !types?seq_contains(field.columnType.pkg)><#assign types = types + [field.columnType.pkg]></#if></#list>
package ${cfg.voPackage};

import io.swagger.v3.oas.annotations.media.Schema;

<#list types?sort as type>
import ${type};
</#list>

import lombok.Data;

/**
 * ${entity}视图对象
 */
@Data
public class ${vo} {
<#list table.fields as field>

<#if cfg.cgUtil.isBaseField(field.propertyName) && field.propertyName != "id">
    @Schema(description = "${field.comment!}", accessMode = Schema.AccessMode.READ_ONLY)
<#else>
    @Schema(description = "${field.comment!}")
</#if>
    private ${field.propertyType} ${field.propertyName};
</#list>
}
