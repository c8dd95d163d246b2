/*
 * Manager for GeArchiveEntity; getStatement("select") gives "selectGeArchive" from its class.
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.GeArchiveEntity;

public class GeArchiveManager extends BpmxAbstractManager<GeArchiveEntity> {
}
