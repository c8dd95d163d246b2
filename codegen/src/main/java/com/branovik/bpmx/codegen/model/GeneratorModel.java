/*
 * Inputs of one code generation run; tableName is an array, so one run can name several tables.
 */
package com.branovik.bpmx.codegen.model;

import lombok.Data;

/**
 * 代码生成参数：表名、包、作者，以及输出目录（position）
 */
@Data
public class GeneratorModel {

    private String[] tableName;

    private String basePackage;

    private String moduleName;

    private String authorName;

    private String authorEmail;

    private String companyName;

    private String position;
}
