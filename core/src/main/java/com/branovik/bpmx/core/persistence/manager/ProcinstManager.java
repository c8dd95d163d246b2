/*
 * Manager for ProcinstEntity; statement names take the stem "Procinst" by convention.
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.ProcinstEntity;

public class ProcinstManager extends BpmxAbstractManager<ProcinstEntity> {
}
