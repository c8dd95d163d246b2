/*
 * Base service for TestCaseLogEntity that adds no methods; all of its operations come from
 * BpmxBaseService.
 */
package com.branovik.bpmx.rt.core.service;

import com.branovik.bpmx.core.service.BpmxBaseService;
import com.branovik.bpmx.rt.core.persistence.entity.TestCaseLogEntity;
import com.branovik.bpmx.rt.core.persistence.manager.TestCaseLogManager;

public interface TestCaseLogService extends BpmxBaseService<TestCaseLogManager, TestCaseLogEntity> {
}
