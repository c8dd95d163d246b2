/*
 * Entity for a process definition entry with its key, version, deployment and status, where status
 * takes one of the two constants. Only name, categoryId, status, isMain and description are in the
 * persistent state. Changes that touch only key, version, deployId or supportMobile are not
 * written back.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 流程定义(用户端目录)，id 即引擎的流程定义id
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ProcdefEntity extends BpmxBaseEntity {
    /**
     * Status is a plain string, so it must be compared with equals.
     */
    public static final String STATUS_DEPLOY = "deploy";
    public static final String STATUS_FORBIDDEN = "forbidden";

    private String key;
    private String name;
    private Integer version;
    private String deployId;
    private String categoryId;
    private String status;
    private Integer isMain;
    private Integer supportMobile;
    private String description;

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        Map<String, Object> state = new HashMap<>();
        state.put("name", name);
        state.put("categoryId", categoryId);
        state.put("status", status);
        state.put("isMain", isMain);
        state.put("description", description);
        return state;
    }
}
