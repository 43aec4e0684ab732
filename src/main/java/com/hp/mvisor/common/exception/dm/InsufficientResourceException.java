package com.hp.mvisor.common.exception.dm;

/**
 * The switch has no free mirror session or tunnel for another capture.
 */
public class InsufficientResourceException extends Exception {

    private static final long serialVersionUID = 1L;

    public InsufficientResourceException() {
    }

    public InsufficientResourceException(String message) {
        super(message);
    }
}
