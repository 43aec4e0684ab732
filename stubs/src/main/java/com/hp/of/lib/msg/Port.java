/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.msg.Port: the reserved OpenFlow
 * ports.
 */
package com.hp.of.lib.msg;

import com.hp.util.ip.BigPortNumber;

/**
 * Reserved port numbers, as 32-bit values (OpenFlow 1.0 uses their low 16 bits).
 */
public final class Port {

    /** The switch's normal (non-OpenFlow) forwarding. */
    public static final BigPortNumber NORMAL = BigPortNumber.valueOf(0xfffffffaL);
}
