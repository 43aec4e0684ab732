/*
 * Stand-in for the controller's com.hp.util.ip.SubnetMask: an immutable IPv4 or IPv6 subnet mask.
 */
package com.hp.util.ip;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;

/**
 * A subnet mask: leading one bits, then zero bits. Its text form is the number of one bits (the
 * prefix length, such as "24"), as the raw-config JSON carries it.
 */
public final class SubnetMask implements Serializable {

    private static final long serialVersionUID = 1L;
    private final byte[] bytes;
    private final int oneBits;

    private SubnetMask(byte[] bytes, int oneBits) {
        this.bytes = bytes;
        this.oneBits = oneBits;
    }

    /**
     * Makes a mask from 4 (IPv4) or 16 (IPv6) bytes in network order.
     *
     * @throws IllegalArgumentException if the length is wrong or the one bits are not contiguous
     */
    public static SubnetMask valueOf(byte[] bytes) {
        if (bytes.length != 4 && bytes.length != 16)
            throw new IllegalArgumentException("A mask takes 4 or 16 bytes, not " + bytes.length);
        int ones = 0;
        boolean zeroSeen = false;
        for (byte b : bytes) {
            for (int bit = 7; bit >= 0; bit--) {
                boolean one = (b >> bit & 1) == 1;
                if (one && zeroSeen)
                    throw new IllegalArgumentException("Not a subnet mask: " + Arrays.toString(bytes));
                if (one)
                    ones++;
                else
                    zeroSeen = true;
            }
        }
        return new SubnetMask(bytes.clone(), ones);
    }

    /** The mask as an address of its family, such as 255.255.255.0. */
    public IpAddress toIpAddress() {
        try {
            return IpAddress.valueOf(InetAddress.getByAddress(bytes).getHostAddress());
        } catch (UnknownHostException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return Integer.toString(oneBits);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SubnetMask && Arrays.equals(bytes, ((SubnetMask) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}
