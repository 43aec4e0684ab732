/*
 * Stand-in for the controller's com.hp.util.ip.BigPortNumber: an immutable 32-bit unsigned port
 * number, such as a switch's interface number.
 */
package com.hp.util.ip;

import java.io.Serializable;

/**
 * A port number from 0 to 2^32 - 1.
 */
public final class BigPortNumber implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final long MAX = 0xffffffffL;

    private final long port;

    private BigPortNumber(long port) {
        if (port < 0 || port > MAX)
            throw new IllegalArgumentException("Port out of range: " + port);
        this.port = port;
    }

    public static BigPortNumber valueOf(long port) {
        return new BigPortNumber(port);
    }

    public long toLong() {
        return port;
    }

    @Override
    public String toString() {
        return Long.toString(port);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BigPortNumber && port == ((BigPortNumber) o).port;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(port);
    }
}
