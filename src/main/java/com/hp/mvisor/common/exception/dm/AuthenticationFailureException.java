package com.hp.mvisor.common.exception.dm;

/**
 * The switch or its controller refused the credentials.
 */
public class AuthenticationFailureException extends Exception {

    private static final long serialVersionUID = 1L;

    public AuthenticationFailureException() {
    }
}
