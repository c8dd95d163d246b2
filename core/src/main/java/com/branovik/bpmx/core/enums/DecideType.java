package com.branovik.bpmx.core.enums;

/**
 * 会签规则的决策类型; 常量名即 BPMN 扩展属性 decideType 的取值
 */
public enum DecideType {
    /** 按同意票决策 */
    agree,
    /** 按反对票决策 */
    oppose
}
