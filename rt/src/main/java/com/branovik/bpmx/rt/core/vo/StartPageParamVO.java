/*
 * Start page parameters without any validation constraint; formDevice defaults to pc, as in the
 * other page parameter objects.
 */
package com.branovik.bpmx.rt.core.vo;

import lombok.Data;

/**
 * 启动页参数：defId 或 defKey；instId 为草稿或实例id
 */
@Data
public class StartPageParamVO {
    private String defId;
    private String defKey;
    private String instId;
    private String formDevice = "pc";
}
