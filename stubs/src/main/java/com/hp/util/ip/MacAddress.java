/*
 * Stand-in for the controller's com.hp.util.ip.MacAddress: an immutable 48-bit MAC address.
 */
package com.hp.util.ip;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A MAC address, written as six colon-separated hex bytes ("00:1a:2b:3c:4d:5e").
 */
public final class MacAddress implements Serializable {

    private static final long serialVersionUID = 1L;
    private final byte[] bytes;

    private MacAddress(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Parses six hex bytes separated by ':' or '-'.
     *
     * @throws IllegalArgumentException if the text is not a MAC address
     */
    public static MacAddress valueOf(String text) {
        String[] parts = text.trim().split("[:-]", -1);
        if (parts.length != 6)
            throw new IllegalArgumentException("Bad MAC address: " + text);
        byte[] b = new byte[6];
        for (int i = 0; i < 6; i++) {
            if (!parts[i].matches("[0-9a-fA-F]{1,2}"))
                throw new IllegalArgumentException("Bad MAC address: " + text);
            b[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return new MacAddress(b);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
            sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MacAddress && Arrays.equals(bytes, ((MacAddress) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
