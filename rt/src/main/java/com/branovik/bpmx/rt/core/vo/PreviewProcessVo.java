/*
 * Plain Lombok holder in which all four fields start null, so variables has no default map.
 */
package com.branovik.bpmx.rt.core.vo;

import java.util.Map;

import lombok.Data;

/**
 * 流程图预测参数：按定义(或实例当前位置)和变量推算将要经过的节点
 */
@Data
public class PreviewProcessVo {
    private String defId;
    private String defKey;
    private String instId;
    private Map<String, Object> variables;
}
