package ${package.ServiceImpl};

import ${config.strategyConfig.superServiceImplClass};
import ${package.Entity}.${entity};
import ${package.Mapper}.${table.mapperName};
import ${package.Service}.${table.serviceName};

import org.springframework.stereotype.Service;

/**
 * ${table.comment!entity} 服务实现
 */
@Service
public class ${table.serviceImplName} extends ${superServiceImplClass}<${table.mapperName}, ${entity}> implements ${table.serviceName} {
}
