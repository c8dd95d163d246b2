package com.branovik.bpmx.core.interfaces;

/**
 * Marks a bean whose public methods returning a Set of user ids can be called from user scripts.
 */
public interface IUserScript {
}
