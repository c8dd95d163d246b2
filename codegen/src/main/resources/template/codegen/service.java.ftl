package ${package.Service};

import ${config.strategyConfig.superServiceClass};
import ${package.Entity}.${entity};
import ${package.Mapper}.${table.mapperName};

/**
 * ${table.comment!entity} 服务
 */
public interface ${table.serviceName} extends ${superServiceClass}<${table.mapperName}, ${entity}> {
}
