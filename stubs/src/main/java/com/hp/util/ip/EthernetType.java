/*
 * Stand-in for the controller's com.hp.util.ip.EthernetType: the EtherType of an Ethernet frame.
 */
package com.hp.util.ip;

import java.io.Serializable;

/**
 * A 16-bit EtherType; the common ones have names.
 */
public final class EthernetType implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final EthernetType IPv4 = new EthernetType(0x0800, "IPv4");
    public static final EthernetType IPv6 = new EthernetType(0x86dd, "IPv6");
    private static final EthernetType[] NAMED = { IPv4, IPv6 };

    private final int number;
    private final String name;

    private EthernetType(int number, String name) {
        this.number = number;
        this.name = name;
    }

    /**
     * Parses a name in any case ("ipv4") or a number ("0x0800").
     *
     * @throws IllegalArgumentException if the text is neither
     */
    public static EthernetType valueOf(String text) {
        String s = text.trim();
        for (EthernetType t : NAMED) {
            if (t.name.equalsIgnoreCase(s))
                return t;
        }
        int n;
        try {
            n = Integer.decode(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad EtherType: " + text, e);
        }
        if (n < 0 || n > 0xffff)
            throw new IllegalArgumentException("Bad EtherType: " + text);
        for (EthernetType t : NAMED) {
            if (t.number == n)
                return t;
        }
        return new EthernetType(n, null);
    }

    /** The name, or "0x" and four hex digits for a type without one. */
    @Override
    public String toString() {
        return name != null ? name : String.format("0x%04x", number);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof EthernetType && number == ((EthernetType) o).number;
    }

    @Override
    public int hashCode() {
        return number;
    }
}
