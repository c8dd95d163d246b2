/*
 * Carries one process definition: key, name, version, deployment id, category, status, main and
 * mobile flags, description and creation time.
 */
package com.branovik.bpmx.core.vo.procdef;

import java.time.LocalDateTime;

import lombok.Data;

@Data
public class ProcdefVO {
    private String id;
    private String key;
    private String name;
    private Integer version;
    private String deployId;
    private String categoryId;
    private String status;
    private Integer isMain;
    private Integer supportMobile;
    private String description;
    private LocalDateTime createdTime;
}
