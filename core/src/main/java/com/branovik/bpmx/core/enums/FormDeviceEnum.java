/*
 * Device kinds of a form, kept as the lower-case constant names pc and mobile.
 */
package com.branovik.bpmx.core.enums;

public enum FormDeviceEnum {
    pc, mobile
}
