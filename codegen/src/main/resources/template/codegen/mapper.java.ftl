package ${package.Mapper};

import ${config.strategyConfig.superMapperClass};
import ${package.Entity}.${entity};

/**
 * ${table.comment!entity} 数据访问（命令上下文会话）
 */
public class ${table.mapperName} extends ${superMapperClass}<${entity}> {
}
