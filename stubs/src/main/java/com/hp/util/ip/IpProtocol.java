/*
 * Stand-in for the controller's com.hp.util.ip.IpProtocol: the protocol number carried in an IP
 * header.
 */
package com.hp.util.ip;

import java.io.Serializable;

/**
 * An IP protocol number (0 to 255); the common ones have names.
 */
public final class IpProtocol implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final IpProtocol ICMP = new IpProtocol(1, "ICMP");
    public static final IpProtocol TCP = new IpProtocol(6, "TCP");
    public static final IpProtocol UDP = new IpProtocol(17, "UDP");
    public static final IpProtocol SCTP = new IpProtocol(132, "SCTP");
    private static final IpProtocol[] NAMED = { ICMP, TCP, UDP, SCTP };

    private final int number;
    private final String name;

    private IpProtocol(int number, String name) {
        this.number = number;
        this.name = name;
    }

    /**
     * Parses a protocol name in any case ("tcp") or a number ("6").
     *
     * @throws IllegalArgumentException if the text is neither
     */
    public static IpProtocol valueOf(String text) {
        String s = text.trim();
        for (IpProtocol p : NAMED) {
            if (p.name.equalsIgnoreCase(s))
                return p;
        }
        int n;
        try {
            n = Integer.decode(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad IP protocol: " + text, e);
        }
        if (n < 0 || n > 255)
            throw new IllegalArgumentException("Bad IP protocol: " + text);
        for (IpProtocol p : NAMED) {
            if (p.number == n)
                return p;
        }
        return new IpProtocol(n, null);
    }

    /** The protocol number. */
    public int getNumber() {
        return number;
    }

    /** The name, or the number of a protocol without one. */
    @Override
    public String toString() {
        return name != null ? name : Integer.toString(number);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IpProtocol && number == ((IpProtocol) o).number;
    }

    @Override
    public int hashCode() {
        return number;
    }
}
