package ${package.Controller};

import ${config.strategyConfig.superControllerClass};
import ${package.Entity}.${entity};
import ${package.Service}.${table.serviceName};

import io.swagger.v3.oas.annotations.tags.Tag;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Tag(name = "${table.comment!entity}")
@RestController
@RequestMapping("/${controllerMappingHyphen?remove_ending("-entity")}/v1/")
public class ${table.controllerName} extends ${superControllerClass}<${table.serviceName}, ${entity}> {
}
