/*
 * Registers a Spring service for TestCaseLogEntity records. All of its operations come from
 * BpmxBaseServiceImpl; the class adds no members of its own.
 */
package com.branovik.bpmx.rt.core.service.impl;

import com.branovik.bpmx.core.service.impl.BpmxBaseServiceImpl;
import com.branovik.bpmx.rt.core.persistence.entity.TestCaseLogEntity;
import com.branovik.bpmx.rt.core.persistence.manager.TestCaseLogManager;
import com.branovik.bpmx.rt.core.service.TestCaseLogService;

import org.springframework.stereotype.Service;

@Service
public class TestCaseLogServiceImpl extends BpmxBaseServiceImpl<TestCaseLogManager, TestCaseLogEntity> implements TestCaseLogService {
}
