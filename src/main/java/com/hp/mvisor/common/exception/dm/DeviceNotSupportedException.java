package com.hp.mvisor.common.exception.dm;

/**
 * The device cannot take the capture asked of it.
 */
public class DeviceNotSupportedException extends Exception {

    private static final long serialVersionUID = 1L;

    public DeviceNotSupportedException(String message) {
        super(message);
    }
}
