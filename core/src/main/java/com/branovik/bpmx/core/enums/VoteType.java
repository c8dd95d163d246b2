package com.branovik.bpmx.core.enums;

/**
 * 会签规则的计票方式; 常量名即 BPMN 扩展属性 voteType 的取值
 */
public enum VoteType {
    /** 按票数 */
    amount,
    /** 按百分比 */
    percent
}
