package com.hp.mvisor.common.exception.dm;

/**
 * The switch's SNMP agent did not answer in time.
 */
public class SnmpTimeOutException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SnmpTimeOutException(String message) {
        super(message);
    }
}
