/*
 * Abstract base that gives every entity its id, tenant, revision and audit fields, plus the
 * revision methods Camunda's persistence layer calls. Subclasses must supply getPersistentState.
 * The revision lives in the nullable Integer rev and is mapped to the int values that
 * HasDbRevision expects.
 */
package com.branovik.bpmx.core.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

import org.camunda.bpm.engine.impl.db.DbEntity;
import org.camunda.bpm.engine.impl.db.HasDbRevision;

/**
 * Base of the project's own entities: a Camunda entity with optimistic-lock revision, tenant and audit fields.
 */
@Data
public abstract class BpmxBaseEntity implements DbEntity, HasDbRevision, Serializable {

    private static final long serialVersionUID = 1L;

    protected String id;
    protected String tenantId;
    protected Integer rev;
    protected String createdBy;
    protected String createdByName;
    protected String createdByOrgId;
    protected LocalDateTime createdTime;
    protected String updatedBy;
    protected String updatedByName;
    protected String updatedByOrgId;
    protected LocalDateTime updatedTime;

    @JsonIgnore
    @Override
    public int getRevision() {
        // A null rev, as on a new entity, reads as revision 0.
        return getRev() == null ? 0 : getRev();
    }

    @Override
    public void setRevision(int revision) {
        setRev(revision);
    }

    @JsonIgnore
    @Override
    public int getRevisionNext() {
        // Example: rev 3 gives a next revision of 4, while a null rev reads as 0 and gives 1.
        return getRevision() + 1;
    }

    /**
     * Subclasses return the fields whose changes Camunda should detect. A field left out of the
     * map never triggers an update on its own.
     */
    @JsonIgnore
    @Override
    public abstract Object getPersistentState();
}
