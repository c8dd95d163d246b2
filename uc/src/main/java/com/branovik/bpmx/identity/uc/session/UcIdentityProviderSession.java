/*
 * Serves the process engine's read-only identity lookups from the UC service. Single users, groups
 * and tenants are fetched by id through UcIdentityService, while user, group and tenant queries
 * are built as UC query objects. Password checks combine that user lookup with the Spring Security
 * UserDetailsService and a delegating password encoder. Only the two injected services are held,
 * so flush and close have nothing to do.
 */
package com.branovik.bpmx.identity.uc.session;

import com.branovik.base.core.common.exception.bean.BaseException;
import com.branovik.bpmx.identity.uc.query.UcGroupQuery;
import com.branovik.bpmx.identity.uc.query.UcTenantQuery;
import com.branovik.bpmx.identity.uc.query.UcUserQueryImpl;
import com.branovik.bpmx.identity.uc.service.UcIdentityService;

import org.camunda.bpm.engine.identity.Group;
import org.camunda.bpm.engine.identity.GroupQuery;
import org.camunda.bpm.engine.identity.NativeUserQuery;
import org.camunda.bpm.engine.identity.Tenant;
import org.camunda.bpm.engine.identity.TenantQuery;
import org.camunda.bpm.engine.identity.User;
import org.camunda.bpm.engine.identity.UserQuery;
import org.camunda.bpm.engine.impl.context.Context;
import org.camunda.bpm.engine.impl.identity.ReadOnlyIdentityProvider;
import org.camunda.bpm.engine.impl.interceptor.CommandContext;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;

/**
 * @Description 集成UC的只读身份会话：用户、组、租户从UC查询
 */
public class UcIdentityProviderSession implements ReadOnlyIdentityProvider {

	protected UserDetailsService userDetailsService;

	protected UcIdentityService ucIdentityService;

	public UcIdentityProviderSession(UserDetailsService userDetailsService, UcIdentityService ucIdentityService) {
		this.userDetailsService = userDetailsService;
		this.ucIdentityService = ucIdentityService;
	}

	@Override
	public User findUserById(String userId) {
		return ucIdentityService.findUserById(userId);
	}

	@Override
	public UserQuery createUserQuery() {
		// With no command context given, the query receives the engine's transaction-required
		// command executor, read from the current engine Context, so it can run itself.
		return new UcUserQueryImpl(Context.getProcessEngineConfiguration().getCommandExecutorTxRequired());
	}

	@Override
	public UserQuery createUserQuery(CommandContext commandContext) {
		// Built without an executor because the caller already runs inside a CommandContext, which
		// is not passed on.
		return new UcUserQueryImpl();
	}

	@Override
	public NativeUserQuery createNativeUserQuery() {
		// Native user queries are refused with a BaseException rather than returning a query.
		throw new BaseException("UC不支持原生用户查询");
	}

	/**
	 * Checked against the user centre's user details, looked up by account (the user's last name).
	 */
	@Override
	public boolean checkPassword(String userId, String password) {
		User user = findUserById(userId);
		// A missing user or a null password fails before the user details service is consulted.
		if (user == null || password == null) {
			return false;
		}
		String stored = userDetailsService.loadUserByUsername(user.getLastName()).getPassword();
		// The delegating encoder picks the hash scheme from the stored value's prefix, for example
		// {bcrypt}, and matches the raw password against it; a null stored password gives false.
		return stored != null && PasswordEncoderFactories.createDelegatingPasswordEncoder().matches(password, stored);
	}

	@Override
	public Group findGroupById(String groupId) {
		return ucIdentityService.findGroupById(groupId);
	}

	@Override
	public GroupQuery createGroupQuery() {
		return new UcGroupQuery(Context.getProcessEngineConfiguration().getCommandExecutorTxRequired());
	}

	@Override
	public GroupQuery createGroupQuery(CommandContext commandContext) {
		return new UcGroupQuery();
	}

	@Override
	public Tenant findTenantById(String tenantId) {
		return ucIdentityService.findTenantById(tenantId);
	}

	@Override
	public TenantQuery createTenantQuery() {
		return new UcTenantQuery(Context.getProcessEngineConfiguration().getCommandExecutorTxRequired());
	}

	@Override
	public TenantQuery createTenantQuery(CommandContext commandContext) {
		return new UcTenantQuery();
	}

	/**
	 * No writes are ever pending in this read-only provider, so both methods are empty.
	 */
	@Override
	public void flush() {}

	@Override
	public void close() {}

}
