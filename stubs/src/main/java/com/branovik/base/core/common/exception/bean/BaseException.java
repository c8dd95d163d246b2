package com.branovik.base.core.common.exception.bean;

/**
 * Stand-in for the base framework's business exception.
 */
public class BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BaseException(String message) {
        super(message);
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
