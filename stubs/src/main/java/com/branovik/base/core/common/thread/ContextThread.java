package com.branovik.base.core.common.thread;

/**
 * Stand-in for the base framework's ContextThread: a holder of thread-bound state that can be cleared.
 */
public interface ContextThread {

	void cleanAll();
}
