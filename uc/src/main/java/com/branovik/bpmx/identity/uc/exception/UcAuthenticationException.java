/*
 * Unchecked identity-provider exception for UC integration failures, carrying a message and
 * optionally the underlying cause into Camunda's exception handling.
 */
package com.branovik.bpmx.identity.uc.exception;

import org.camunda.bpm.engine.impl.identity.IdentityProviderException;

/**
 * @Description UC集成异常类
 */
public class UcAuthenticationException extends IdentityProviderException {

    private static final long serialVersionUID = 1L;

    public UcAuthenticationException(String message, Throwable cause) {
      super(message, cause);
    }

    public UcAuthenticationException(String message) {
      super(message);
    }

}
