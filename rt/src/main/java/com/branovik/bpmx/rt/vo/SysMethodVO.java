/*
 * Describes one script method by name, description and return type, together with its
 * MethodParamVO list.
 */
package com.branovik.bpmx.rt.vo;

import java.util.List;

import lombok.Data;

@Data
public class SysMethodVO {
    private String methodName;
    private String methodDesc;
    private String returnType;
    private List<MethodParamVO> params;
}
