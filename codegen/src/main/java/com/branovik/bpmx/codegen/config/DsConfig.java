/*
 * Connection settings of the database that code generation reads; Lombok generates the accessors.
 */
package com.branovik.bpmx.codegen.config;

import com.baomidou.mybatisplus.annotation.DbType;

import lombok.Data;

/**
 * 代码生成的数据源
 */
@Data
public class DsConfig {

    private DbType dbType;

    private String driverName;

    private String url;

    private String username;

    private String password;
}
