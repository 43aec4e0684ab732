/*
 * Enumerates tunnel types, each bound to a fixed integer code from 1 for OTHER to 15 for IP_HTTPS,
 * which getValue returns as the numeric value.
 */
package com.hp.mvisor.misc.dm;

public enum IANAtunnelType {
    OTHER (1),
    DIRECT (2),
    GRE (3),
    MINIMAL (4),
    L2TP (5),
    PPTP (6),
    L2F (7),
    UDP (8),
    ATMP (9),
    MSDP (10),
    SIX_TO_FOUR (11),
    SIX_OVER_FOUR (12),
    ISA_TAP (13),
    TEREDO (14),
    IP_HTTPS (15);
    
    private final int value;
    
    private IANAtunnelType(int newValue) {
        this.value = newValue;        
    }
    
    public int getValue() {
        return this.value;
    }
}
