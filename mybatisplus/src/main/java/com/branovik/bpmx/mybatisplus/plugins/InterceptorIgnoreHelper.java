/*
 * Answers, for each mapped statement id, whether the tenant-line or data-permission plug-in should
 * skip that statement. Annotation lookups are cached for each id, and a miss is cached too, so
 * reflection runs once per id. A strategy set with handle stays on the thread until
 * clearIgnoreStrategy runs, so a caller that sets one must clear it afterwards.
 */
package com.branovik.bpmx.mybatisplus.plugins;

import com.branovik.bpmx.mybatisplus.annotation.InterceptorIgnore;

import java.util.Arrays;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Decides whether a plug-in skips a statement: the current thread's IgnoreStrategy (set by handle, removed by
 * clearIgnoreStrategy) comes first, then @InterceptorIgnore on the mapper method or mapper type the statement id names.
 */
public final class InterceptorIgnoreHelper {

	private static final ThreadLocal<IgnoreStrategy> IGNORE_STRATEGY = new ThreadLocal<>();

	private static final Map<String, Optional<InterceptorIgnore>> ANNOTATIONS = new ConcurrentHashMap<>();

	private InterceptorIgnoreHelper() {
	}

	public static void handle(IgnoreStrategy ignoreStrategy) {
		IGNORE_STRATEGY.set(ignoreStrategy);
	}

	public static void clearIgnoreStrategy() {
		IGNORE_STRATEGY.remove();
	}

	public static boolean willIgnoreTenantLine(String id) {
		return willIgnore(id, IgnoreStrategy::getTenantLine, InterceptorIgnore::tenantLine);
	}

	public static boolean willIgnoreDataPermission(String id) {
		return willIgnore(id, IgnoreStrategy::getDataPermission, InterceptorIgnore::dataPermission);
	}

	static boolean willIgnore(String id, Function<IgnoreStrategy, Boolean> flag, Function<InterceptorIgnore, String> value) {
		IgnoreStrategy strategy = IGNORE_STRATEGY.get();
		// A null flag means the strategy has no setting for this plug-in, so the decision falls
		// through to the annotation.
		if (strategy != null && flag.apply(strategy) != null) {
			return flag.apply(strategy);
		}
		// An annotation value counts as true only for 1, true or on, ignoring case and surrounding
		// spaces. The test's IgnoredMapper shows both cases: tenantLine "1" skips the tenant
		// plug-in, and dataPermission "0" does not skip data permission.
		return ANNOTATIONS.computeIfAbsent(id, InterceptorIgnoreHelper::findAnnotation)
				.map(value).map(v -> Arrays.asList("1", "true", "on").contains(v.trim().toLowerCase()))
				.orElse(false);
	}

	private static Optional<InterceptorIgnore> findAnnotation(String id) {
		int dot = id.lastIndexOf('.');
		if (dot < 0) {
			return Optional.empty();
		}
		try {
			// initialize=false loads the mapper type without running its static initializers; an
			// unknown name such as the test's x yields empty.
			Class<?> type = Class.forName(id.substring(0, dot), false, Thread.currentThread().getContextClassLoader());
			String name = id.substring(dot + 1);
			// A method annotation takes precedence over one on the type; overloads share a name,
			// so the first annotated method found is used.
			return Arrays.stream(type.getMethods())
					.filter(m -> m.getName().equals(name) && m.isAnnotationPresent(InterceptorIgnore.class))
					.map(m -> m.getAnnotation(InterceptorIgnore.class)).findFirst()
					.or(() -> Optional.ofNullable(type.getAnnotation(InterceptorIgnore.class)));
		} catch (ClassNotFoundException | LinkageError e) {
			return Optional.empty();
		}
	}
}
