/*
 * Manager for ExceptionLogEntity; statement names take the stem "ExceptionLog".
 */
package com.branovik.bpmx.core.persistence.manager;

import com.branovik.bpmx.core.persistence.entity.ExceptionLogEntity;

public class ExceptionLogManager extends BpmxAbstractManager<ExceptionLogEntity> {
}
