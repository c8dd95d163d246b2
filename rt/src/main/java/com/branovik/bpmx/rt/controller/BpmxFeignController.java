/*
 * Offers an endpoint through which callers fetch this service's DDL and DML initialization scripts
 * for a given database type, labelled with a fixed service name.
 */
package com.branovik.bpmx.rt.controller;

import com.branovik.base.core.tenant.model.TenantSqlResource;
import com.branovik.base.ddl.util.SqlResourceUtil;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.IOException;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 提供给外部调用接口
 */
@RestController
@RequestMapping("/rt-feign/v1")
@Tag(name="流程中心feign接口控制器")
public class BpmxFeignController {

    @GetMapping("/getServiceInitSqlResource")
    @Operation(summary="获取用户中心的组织初始化sql信息",description="获取用户中心的组织初始化sql信息")
    public TenantSqlResource getServiceInitSqlResource(@RequestParam String dbType) throws IOException {
        // dbType selects which script set SqlResourceUtil loads. The service name is set on the
        // returned object before it is sent, so the caller can tell which service the scripts
        // belong to.
        TenantSqlResource sqlResource = SqlResourceUtil.getDdlDmlResources(dbType);
        sqlResource.setServiceName("流程中心服务");
        return sqlResource;
    }

}
