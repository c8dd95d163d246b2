/*
 * Carries a process form's name, type, value and extra configuration, all as strings.
 */
package com.branovik.bpmx.core.vo;

import lombok.Data;

@Data
public class ProcessFormVO {
    private String name;
    private String type;
    private String formValue;
    private String formExtraConf;
}
