/*
 * Engine plugin that swaps the process engine's identity provider for the UC one. During preInit
 * it logs its activation and installs a UcIdentityProviderFactory built from its two services,
 * while the later lifecycle hooks do nothing. Both services must be set before the engine
 * configuration calls preInit.
 */
package com.branovik.bpmx.identity.uc.plugin;

import com.branovik.bpmx.identity.uc.factory.UcIdentityProviderFactory;
import com.branovik.bpmx.identity.uc.service.UcIdentityService;
import com.branovik.bpmx.identity.uc.util.UcPluginLogger;

import org.camunda.bpm.engine.ProcessEngine;
import org.camunda.bpm.engine.impl.cfg.ProcessEngineConfigurationImpl;
import org.camunda.bpm.engine.impl.cfg.ProcessEnginePlugin;
import org.springframework.security.core.userdetails.UserDetailsService;

/**
 * @Description 集成UC服务插件
 */
public class UcIdentityProviderPlugin implements ProcessEnginePlugin {

	/** UC用户数据服务 */
	public UserDetailsService userDetailsService;
	
	/** UC标识服务 */
	public UcIdentityService ucIdentityService;
	
    public UcIdentityProviderPlugin(UserDetailsService userDetailsService, UcIdentityService ucIdentityService) {
        this.userDetailsService = userDetailsService;
        this.ucIdentityService = ucIdentityService;
      }

	@Override
	public void preInit(ProcessEngineConfigurationImpl processEngineConfiguration) {
		UcPluginLogger.INSTANCE.pluginActivated(this.getClass().getSimpleName(), processEngineConfiguration.getProcessEngineName());
	    // Doing this in preInit puts the factory in place before the engine initialises, so the
	    // sessions it opens come from UC rather than the default provider.
	    processEngineConfiguration.setIdentityProviderSessionFactory(new UcIdentityProviderFactory(userDetailsService, ucIdentityService));
	}

	@Override
	public void postInit(ProcessEngineConfigurationImpl processEngineConfiguration) {}

	@Override
	public void postProcessEngineBuild(ProcessEngine processEngine) {}
	
}
