/*
 * Stand-in for the controller's com.hp.api.NotFoundException: thrown when something asked for
 * does not exist.
 */
package com.hp.api;

/**
 * Unchecked: a requested item was not found.
 */
public class NotFoundException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public NotFoundException(String message) {
        super(message);
    }
}
