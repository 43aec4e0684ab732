/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.command.SnmpErrorDescriptor: the
 * error of a failed SNMP command, with its cause.
 */
package com.hp.util.snmp.command;

/**
 * An SnmpError and the cause that tells where and why it happened.
 */
public final class SnmpErrorDescriptor {

    private final SnmpError error;
    private final Throwable cause;

    public SnmpErrorDescriptor(SnmpError error, Throwable cause) {
        this.error = error;
        this.cause = cause;
    }

    public SnmpError getError() {
        return error;
    }

    public Throwable getCause() {
        return cause;
    }
}
