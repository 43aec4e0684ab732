/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.OpenflowException: the checked
 * exception of OpenFlow operations that fail.
 */
package com.hp.of.lib;

/**
 * Thrown when an OpenFlow operation fails.
 */
public class OpenflowException extends Exception {

    private static final long serialVersionUID = 1L;

    public OpenflowException(String message) {
        super(message);
    }
}
