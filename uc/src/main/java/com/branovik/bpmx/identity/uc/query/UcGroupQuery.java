/*
 * Group query type for the UC integration. It keeps the criteria handling of Camunda's
 * GroupQueryImpl but throws BaseException whenever a count or list is executed.
 */
package com.branovik.bpmx.identity.uc.query;

import com.branovik.base.core.common.exception.bean.BaseException;

import java.util.List;

import org.camunda.bpm.engine.identity.Group;
import org.camunda.bpm.engine.impl.GroupQueryImpl;
import org.camunda.bpm.engine.impl.Page;
import org.camunda.bpm.engine.impl.interceptor.CommandContext;
import org.camunda.bpm.engine.impl.interceptor.CommandExecutor;

/**
 * @Description 与UC整合Group查询
 */
public class UcGroupQuery extends GroupQueryImpl {

	private static final long serialVersionUID = 1L;

	public UcGroupQuery() {}

	/**
	 * With a command executor, the query can be run as an engine command; the no-argument
	 * constructor builds it without one.
	 */
	public UcGroupQuery(CommandExecutor commandExecutor) {
		super(commandExecutor);
	}

    @Override
    public long executeCount(CommandContext commandContext) {
      throw new BaseException("UcGroupQuery未实现");
    }

    @Override
    public List<Group> executeList(CommandContext commandContext, Page page) {
   	 throw new BaseException("UcGroupQuery未实现");
    }

}
