/*
 * A Lombok bean for one reminder: instance, task and node, the receivers' ids and names, the
 * message types and the content.
 */
package com.branovik.bpmx.rt.core.persistence.entity;

import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 催办记录: 谁(创建人)在何时催办了哪个任务的哪些办理人
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class UrgentLogEntity extends BpmxBaseEntity {
    private static final long serialVersionUID = 1L;

    private String instId;
    private String subject;
    private String taskId;
    private String nodeId;
    private String nodeName;
    private String receiverIds;
    private String receiverNames;
    private String msgTypes;
    private String content;

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        // The persistent state is a fresh empty map, so it reflects none of these fields.
        return new HashMap<String, Object>();
    }
}
