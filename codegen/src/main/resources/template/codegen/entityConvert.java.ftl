<#assign vo = entity?remove_ending("Entity") + "VO">
package ${cfg.convertPackage};

import ${package.Entity}.${entity};
import ${cfg.voPackage}.${vo};

import org.mapstruct.Mapper;

/**
 * ${entity} 与 ${vo} 互转
 */
@Mapper(componentModel = "spring")
public interface ${entity}Convert {

    ${vo} dto2Vo(${entity} dto);

    ${entity} vo2dto(${vo} vo);
}
