/*
 * String helpers for the generator: static methods shape names and file paths, while the instance
 * methods test and filter property names against two fixed lists, one of base entity fields and a
 * smaller one of fields handled on insert.
 */
package com.branovik.bpmx.codegen.util;

import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.generator.config.po.TableField;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 代码生成工具类
 *
 */
public class CodeGeneratorUtil {

    /**
     * 表前缀
     */
    public static final String TABLE_PREFIX = "";

    /**
     * 实体类名后缀
     */
    private static final String TAIL = "Entity";

    private static final List<String> ENTITY_BASE_FIELDS = Arrays.asList(
            "id", "createdBy", "createdByName", "createdByOrgId", "", "createdTime", "updatedBy",
            "updatedByOrgId", "updatedByName", "updatedTime", "tenantId"
    );
    
    private static final List<String> ENTITY_INSERT_FIELDS = Arrays.asList(
            "id", "createdBy", "createdByName", "createdByOrgId", "", "createdTime", "tenantId"
    );

    /**
     * 去掉实体类名后的Entity后缀
     *
     * @param entityName entityName
     * @return java.lang.String
     */
    public static String cutOutTail(String entityName) {
        // Cuts at the first occurrence of Entity, so TempCommentEntity gives TempComment; a name
        // without Entity makes indexOf return -1 and substring throw.
        return entityName.substring(0, entityName.indexOf(TAIL));
    }

    /**
     * 去掉指定后缀
     *
     * @param str   字符串
     * @param sufix 需要去掉的后缀长度
     * @return 去掉后缀的字符串
     */
    public static String removeSufix(String str, int sufix) {
        // Drops the last sufix characters, so ("TempCommentVO", 2) gives TempComment; a count
        // above the string length throws.
        return str.substring(0, str.length() - sufix);
    }

    public static String cutTableNamePrefix(String tableName) {
        tableName = tableName.toLowerCase();
        return tableName.replace(TABLE_PREFIX, "");
    }

    /**
     * 下划线转驼峰（下划线后的字母转大写）
     *
     * @param param param
     * @return java.lang.String
     */
    public static String underlineToCamel(String param) {
        if (StringUtils.isBlank(param)) {
            return "";
        }
        // Everything is lowercased first, then each underscore is dropped and the next character
        // uppercased, and a trailing underscore is simply dropped: CREATED_BY gives createdBy.
        String temp = param.toLowerCase();
        int len = temp.length();
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            char c = temp.charAt(i);
            if (c == '_') {
                if (++i < len) {
                    sb.append(Character.toUpperCase(temp.charAt(i)));
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 实体类是基础字段
     *
     * @param field 字段名称
     * @return true：是基础字段
     */
    public boolean isBaseField(String field) {
        // Lookups compare camel-case property names such as createdBy, not column names such as
        // created_by.
        return ENTITY_BASE_FIELDS.contains(field);
    }

    /**
     * 实体类不是基础字段
     *
     * @param field 字段名称
     * @return true：不是基础字段
     */
    public boolean notBaseField(String field) {
        return !ENTITY_BASE_FIELDS.contains(field);
    }
    
    
    /**
     * 插入sql实体是基础字段
     *
     * @param field 字段名称
     * @return true：是基础字段
     */
    public boolean isInsertField(String field) {
        return ENTITY_INSERT_FIELDS.contains(field);
    }

    /**
     * 插入sql过滤TableField
     *
     * @param fields 字段列表
     * @return 去掉插入基础字段后的字段列表
     */
    public List<TableField> filterInsertField(List<TableField> fields) {
        // Builds a new list without the insert-handled properties, matched by property name; the
        // input list is left as it was.
        return fields.stream().filter(field -> !ENTITY_INSERT_FIELDS.contains(field.getPropertyName()))
                .collect(Collectors.toList());
    }
}
