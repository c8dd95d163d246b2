/*
 * Generic CRUD over archive settings plus a no-argument accessor, so callers do not need the
 * record's id.
 */
package com.branovik.bpmx.core.service;

import com.branovik.bpmx.core.persistence.entity.GeArchiveEntity;
import com.branovik.bpmx.core.persistence.manager.GeArchiveManager;

public interface GeArchiveService extends BpmxBaseService<GeArchiveManager, GeArchiveEntity> {

    /** The single archive configuration, or null. */
    GeArchiveEntity getGeArchive();
}
