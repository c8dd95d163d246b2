/*
 * Runs demo queries by fetching DemoManager from the current command context and delegating count
 * and list execution to its custom criteria methods, which receive this query object as their
 * parameter.
 */
package com.branovik.bpmx.demo.service.impl;

import com.branovik.bpmx.core.service.impl.BpmxQueryImpl;
import com.branovik.bpmx.demo.persistence.entity.DemoEntity;
import com.branovik.bpmx.demo.persistence.manager.DemoManager;
import com.branovik.bpmx.demo.service.DemoBpmxQuery;

import java.util.List;

import org.camunda.bpm.engine.impl.Page;
import org.camunda.bpm.engine.impl.interceptor.CommandContext;

public class DemoBpmxQueryImpl extends BpmxQueryImpl<DemoEntity> implements DemoBpmxQuery{
	private static final long serialVersionUID = 1L;

	/**
	 * The entity class passes to the base query unchanged.
	 */
	public DemoBpmxQueryImpl(Class<DemoEntity> entityClass) {
		super(entityClass);
	}

	@Override
	public long executeCount(CommandContext commandContext) {
		// getSession returns the manager bound to this command context, so execution must happen
		// inside an engine command.
		DemoManager demoManager = commandContext.getSession(DemoManager.class);
        return demoManager.customQueryCountByQueryCriteria(this);
	}

	@Override
	public List<DemoEntity> executeList(CommandContext commandContext, Page page) {
		DemoManager demoManager = commandContext.getSession(DemoManager.class);
        return demoManager.customQueryByQueryCriteria(this);
	}

}
