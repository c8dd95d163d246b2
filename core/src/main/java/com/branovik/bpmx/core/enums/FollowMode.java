package com.branovik.bpmx.core.enums;

/**
 * 会签规则的后续处理方式; 常量名即 BPMN 扩展属性 followMode 的取值
 */
public enum FollowMode {
    /** 投票结果已定时直接结束会签 */
    complete,
    /** 等待所有人投票后再结束会签 */
    wait
}
