/*
 * Manager for ProcdefEntity; statement names take the stem "Procdef" by convention.
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.ProcdefEntity;

public class ProcdefManager extends BpmxAbstractManager<ProcdefEntity> {
}
