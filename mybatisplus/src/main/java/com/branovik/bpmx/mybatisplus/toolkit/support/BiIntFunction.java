package com.branovik.bpmx.mybatisplus.toolkit.support;

/**
 * @title: BiIntFunction
 */
@FunctionalInterface
public interface BiIntFunction<T, R> {
    /**
     * Applies this function to the given arguments.
     *
     * @param t the first function argument
     * @param i the second function argument
     * @return the function result
     */
    R apply(T t, int i);
}
