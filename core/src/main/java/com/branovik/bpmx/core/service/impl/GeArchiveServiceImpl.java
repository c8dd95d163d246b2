/*
 * Returns the first row of the whole archive table, or null when the table is empty; it makes no
 * choice among rows when there are several.
 */
package com.branovik.bpmx.core.service.impl;

import com.branovik.bpmx.core.persistence.entity.GeArchiveEntity;
import com.branovik.bpmx.core.persistence.manager.GeArchiveManager;
import com.branovik.bpmx.core.service.GeArchiveService;

import org.springframework.stereotype.Service;

@Service
public class GeArchiveServiceImpl extends BpmxBaseServiceImpl<GeArchiveManager, GeArchiveEntity> implements GeArchiveService {

    @Override
    public GeArchiveEntity getGeArchive() {
        return createBpmxBaseQuery().list().stream().findFirst().orElse(null);
    }
}
