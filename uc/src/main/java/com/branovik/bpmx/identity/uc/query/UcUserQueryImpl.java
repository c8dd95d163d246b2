/*
 * User query type for the UC integration, built on UserQueryImpl. Executing a count or list throws
 * BaseException. A helper reaches the UC identity session through the command context.
 */
package com.branovik.bpmx.identity.uc.query;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.bpmx.identity.uc.session.UcIdentityProviderSession;

import java.util.List;

import org.camunda.bpm.engine.identity.User;
import org.camunda.bpm.engine.identity.UserQuery;
import org.camunda.bpm.engine.impl.Page;
import org.camunda.bpm.engine.impl.UserQueryImpl;
import org.camunda.bpm.engine.impl.interceptor.CommandContext;
import org.camunda.bpm.engine.impl.interceptor.CommandExecutor;

/**
 * @Description 与UC整合用户查询
 */
public class UcUserQueryImpl extends UserQueryImpl {

	private static final long serialVersionUID = 1L;

	public UcUserQueryImpl() {}

	public UcUserQueryImpl(CommandExecutor commandExecutor) {
		super(commandExecutor);
	}

	@Override
	public long executeCount(CommandContext commandContext) {
		throw new BaseException("UcUserQueryImpl未实现");
	}

	@Override
	public List<User> executeList(CommandContext commandContext, Page page) {
		throw new BaseException("UcUserQueryImpl未实现");
	}

	/**
	 * The cast holds only when the context's read-only identity provider is a
	 * UcIdentityProviderSession, as the UC session factory supplies. Any other provider makes this
	 * throw ClassCastException.
	 */
	protected UcIdentityProviderSession getUcIdentityProvider(CommandContext commandContext) {
		return (UcIdentityProviderSession) commandContext.getReadOnlyIdentityProvider();
	}
	
	@Override
	public UserQuery desc() {
		return this;
	}
	
}
