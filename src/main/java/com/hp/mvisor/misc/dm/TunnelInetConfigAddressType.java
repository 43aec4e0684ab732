package com.hp.mvisor.misc.dm;

/**
 * InetAddressType codes (RFC 4001) of the tunnel table's addresses. Use getValue(), not ordinal().
 */
public enum TunnelInetConfigAddressType {
    unknown(0),
    ipv4(1),
    ipv6(2);

    private final int value;

    TunnelInetConfigAddressType(int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return this.value;
    }
}
