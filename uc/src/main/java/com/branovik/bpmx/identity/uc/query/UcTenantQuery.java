/*
 * Tenant query type for the UC integration. It inherits the filter setters of TenantQueryImpl but
 * throws BaseException whenever a count or list is executed.
 */
package com.branovik.bpmx.identity.uc.query;

import com.branovik.base.core.common.exception.bean.BaseException;

import java.util.List;

import org.camunda.bpm.engine.identity.Tenant;
import org.camunda.bpm.engine.impl.Page;
import org.camunda.bpm.engine.impl.TenantQueryImpl;
import org.camunda.bpm.engine.impl.interceptor.CommandContext;
import org.camunda.bpm.engine.impl.interceptor.CommandExecutor;

/**
 * @Description 与UC整合租户查询
 */
public class UcTenantQuery extends TenantQueryImpl {
	
	private static final long serialVersionUID = 1L;

	public UcTenantQuery() {}

	/**
	 * With a command executor, the query can be run as an engine command; the no-argument
	 * constructor builds it without one.
	 */
	public UcTenantQuery(CommandExecutor commandExecutor) {
		super(commandExecutor);
	}

	@Override
	public long executeCount(CommandContext commandContext) {
		throw new BaseException("UcTenantQuery未实现");
	}

	@Override
	public List<Tenant> executeList(CommandContext commandContext, Page page) {
		throw new BaseException("UcTenantQuery未实现");
	}

}
