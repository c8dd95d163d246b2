/*
 * Shared base for page payloads, extended by TaskPageDataVO with task and lock fields; form
 * content and business data travel as strings, while variables and buttons travel as untyped maps.
 */
package com.branovik.bpmx.rt.core.vo;

import com.branovik.bpmx.core.vo.procdef.ProcdefVO;
import com.branovik.bpmx.core.vo.procinst.ProcinstVO;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
 * 流程页面数据：定义、实例、表单、业务数据、按钮、当前节点
 */
@Data
public class ProcessPageDataVO {
    private ProcdefVO procdef;
    private ProcinstVO instance;
    private String formType;
    private String formValue;
    private String formName;
    private String data;
    private Map<String, Object> variables;
    private List<Map<String, Object>> buttons;
    private String nodeId;
    private String nodeName;
}
