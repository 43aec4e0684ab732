/*
 * Stand-in for the controller's com.hp.util.ip.IpAddress: an immutable IPv4 or IPv6 address,
 * parsed from its text form without any name lookup.
 */
package com.hp.util.ip;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * An IP address of either family.
 */
public final class IpAddress implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The address families. */
    public enum Family { IPv4, IPv6 }

    /** The IPv4 address 0.0.0.0, standing for an address not yet known. */
    public static final IpAddress UNDETERMINED_IPv4 = new IpAddress(new byte[4]);

    private final byte[] bytes;

    private IpAddress(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Parses a dotted-quad IPv4 address or a literal IPv6 address.
     *
     * @throws IllegalArgumentException if the text is not an IP address
     */
    public static IpAddress valueOf(String text) {
        if (text == null)
            throw new NullPointerException("address text is null");
        String s = text.trim();
        if (s.indexOf(':') >= 0) {
            try {
                // a literal holding ':' is parsed, never looked up
                return new IpAddress(InetAddress.getByName(s).getAddress());
            } catch (UnknownHostException | SecurityException e) {
                throw new IllegalArgumentException("Bad IPv6 address: " + text, e);
            }
        }
        String[] parts = s.split("\\.", -1);
        if (parts.length != 4)
            throw new IllegalArgumentException("Bad IPv4 address: " + text);
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            if (!parts[i].matches("\\d{1,3}"))
                throw new IllegalArgumentException("Bad IPv4 address: " + text);
            int v = Integer.parseInt(parts[i]);
            if (v > 255)
                throw new IllegalArgumentException("Bad IPv4 address: " + text);
            b[i] = (byte) v;
        }
        return new IpAddress(b);
    }

    /** Same as {@link #valueOf(String)}. */
    public static IpAddress ip(String text) {
        return valueOf(text);
    }

    public Family getFamily() {
        return bytes.length == 4 ? Family.IPv4 : Family.IPv6;
    }

    /** Returns a copy of the address bytes, in network order. */
    public byte[] toByteArray() {
        return bytes.clone();
    }

    @Override
    public String toString() {
        if (bytes.length == 4)
            return (bytes[0] & 0xff) + "." + (bytes[1] & 0xff) + "." + (bytes[2] & 0xff) + "." + (bytes[3] & 0xff);
        try {
            return InetAddress.getByAddress(bytes).getHostAddress();
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IpAddress && Arrays.equals(bytes, ((IpAddress) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
