/*
 * Describes one script method parameter by its name, type and description.
 */
package com.branovik.bpmx.rt.vo;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MethodParamVO {
    private String paraName;
    private String paraType;
    private String paraDesc;

    /**
     * Sets the name and type only, leaving paraDesc null.
     */
    public MethodParamVO(String paraName, String paraType) {
        this.paraName = paraName;
        this.paraType = paraType;
    }
}
