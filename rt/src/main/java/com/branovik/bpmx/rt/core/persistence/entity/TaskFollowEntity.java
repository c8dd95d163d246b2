/*
 * A plain Lombok bean of instance, node and user ids, with equals and hashCode covering only these
 * three fields.
 */
package com.branovik.bpmx.rt.core.persistence.entity;

import com.branovik.bpmx.core.persistence.entity.BpmxBaseEntity;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashMap;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 用户在某流程实例中跟踪的节点
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class TaskFollowEntity extends BpmxBaseEntity {
    private static final long serialVersionUID = 1L;

    private String instId;
    private String nodeId;
    private String userId;

    @JsonIgnore
    @Override
    public Object getPersistentState() {
        // A new empty map on every call, so the persistent state carries no field values.
        return new HashMap<String, Object>();
    }
}
