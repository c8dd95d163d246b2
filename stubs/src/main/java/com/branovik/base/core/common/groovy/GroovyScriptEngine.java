package com.branovik.base.core.common.groovy;

import groovy.lang.Binding;
import groovy.lang.GroovyClassLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.codehaus.groovy.runtime.InvokerHelper;
import org.springframework.context.ApplicationContext;

/**
 * Stand-in for the base framework's Groovy engine: runs a script with the given variables; a name that is
 * no variable resolves to the Spring bean of that name (e.g. an IUserScript). Compiled scripts are cached.
 */
public class GroovyScriptEngine {

    private final ApplicationContext applicationContext;
    private final GroovyClassLoader classLoader = new GroovyClassLoader(getClass().getClassLoader());
    private final Map<String, Class<?>> scripts = new ConcurrentHashMap<>();

    public GroovyScriptEngine(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Object executeObject(String script, Map<String, Object> vars) {
        Class<?> scriptClass = scripts.computeIfAbsent(script, classLoader::parseClass);
        Binding binding = new Binding(vars == null ? new HashMap<>() : new HashMap<>(vars)) {
            @Override
            public Object getVariable(String name) {
                if (!hasVariable(name) && applicationContext.containsBean(name)) {
                    return applicationContext.getBean(name);
                }
                return super.getVariable(name);
            }
        };
        return InvokerHelper.createScript(scriptClass, binding).run();
    }
}
