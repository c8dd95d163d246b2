/*
 * Carries a process instance id together with replacement business data as raw bytes, with
 * getDataStr for reading those bytes as UTF-8 text.
 */
package com.branovik.bpmx.rt.vo;

import cn.hutool.core.util.ObjUtil;

import io.swagger.v3.oas.annotations.media.Schema;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;

/**
 * @Desc 修改表单数据的VO
 */
@Schema(name = "ModifyFormDataVO", description = "修改表单数据的参数对象")
public class ModifyFormDataVO implements Serializable{

    private static final long serialVersionUID = -4197012620093202773L;

    /**
     * 流程实例id
     */
    @Schema(description = "流程实例id")
    private String instId;
    /**
     * bo业务数据，以base64加密后的密文
     */
    @Schema(description = "bo业务数据，以base64加密后的密文")
    private byte[] data;

    public String getInstId() {
        return instId;
    }
    public void setInstId(String instId) {
        this.instId = instId;
    }
    /**
     * Jackson reads a byte[] property from a base64 JSON string, so the bytes held here are
     * already decoded.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Null or zero-length data gives an empty string; other bytes are decoded as UTF-8, so invalid
     * sequences become replacement characters.
     */
    public String getDataStr() {
        if (ObjUtil.isEmpty(data)) {
            return "";
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public void setData(byte[] data) {
        this.data = data;
    }

}
