/*
 * Common parameters of an action on a whole process instance; no field is validated.
 */
package com.branovik.bpmx.rt.core.vo;

import lombok.Data;

@Data
public class InstanceActionBaseVO {
    private String instId;
    private String opinion;
    private String notifyType;
}
