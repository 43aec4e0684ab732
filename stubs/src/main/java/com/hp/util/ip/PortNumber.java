/*
 * Stand-in for the controller's com.hp.util.ip.PortNumber: an immutable TCP/UDP port number,
 * 0 to 65535.
 */
package com.hp.util.ip;

import java.io.Serializable;

/**
 * A 16-bit transport port number.
 */
public final class PortNumber implements Serializable {

    private static final long serialVersionUID = 1L;
    private static final int MAX = 0xffff;

    private final int port;

    private PortNumber(int port) {
        if (port < 0 || port > MAX)
            throw new IllegalArgumentException("Port out of range: " + port);
        this.port = port;
    }

    public static PortNumber valueOf(int port) {
        return new PortNumber(port);
    }

    /**
     * Parses a decimal port number.
     *
     * @throws IllegalArgumentException if the text is not a number from 0 to 65535
     */
    public static PortNumber valueOf(String text) {
        try {
            return new PortNumber(Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad port number: " + text, e);
        }
    }

    /** Reads a port from two bytes in network order. */
    public static PortNumber valueOf(byte[] bytes) {
        if (bytes.length != 2)
            throw new IllegalArgumentException("A port takes 2 bytes, not " + bytes.length);
        return new PortNumber((bytes[0] & 0xff) << 8 | (bytes[1] & 0xff));
    }

    public int toInt() {
        return port;
    }

    @Override
    public String toString() {
        return Integer.toString(port);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PortNumber && port == ((PortNumber) o).port;
    }

    @Override
    public int hashCode() {
        return port;
    }
}
