package com.hp.mvisor.common.exception.dm;

/**
 * An SNMP operation on the switch failed.
 */
public class SnmpOperationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SnmpOperationException(String message) {
        super(message);
    }
}
