/*
 * Start or draft request in which variables begins as an empty HashMap, so callers can add entries
 * without a null check, and the form data stays as raw bytes until getDataStr decodes it.
 */
package com.branovik.bpmx.rt.core.vo;

import cn.hutool.core.util.ObjUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import lombok.Data;

/**
 * 启动(或保存草稿)参数。data 为表单业务数据(json)，instId 为草稿id
 */
@Data
public class StartProcessParamVO {
    private String destination;
    private String sysCode;
    private String businessKey;
    private Map<String, Object> variables = new HashMap<>();
    private Map<String, Object> transientVariables;
    private byte[] data;
    private Integer urgentState;
    private String defKey;
    private String defId;
    private String instId;
    private String subject;

    /**
     * Decodes data as UTF-8, and returns an empty string when data is null or zero-length, because
     * ObjUtil.isEmpty covers both cases.
     */
    public String getDataStr() {
        return ObjUtil.isEmpty(data) ? "" : new String(data, StandardCharsets.UTF_8);
    }
}
