/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.match.OxmBasicFieldType: the
 * basic match fields this module matches on.
 */
package com.hp.of.lib.match;

/**
 * OpenFlow basic match fields, each with the size of its value in an OXM TLV (OpenFlow 1.3).
 */
public enum OxmBasicFieldType {
    IN_PORT(4), ETH_DST(6), ETH_SRC(6), ETH_TYPE(2), IP_PROTO(1), IPV4_SRC(4), IPV4_DST(4),
    TCP_SRC(2), TCP_DST(2), UDP_SRC(2), UDP_DST(2),
    /** SCTP ports have no place in the OpenFlow 1.0 match. */
    SCTP_SRC(2, false), SCTP_DST(2, false);

    final int payloadLength;
    final boolean inV10;

    OxmBasicFieldType(int payloadLength) {
        this(payloadLength, true);
    }

    OxmBasicFieldType(int payloadLength, boolean inV10) {
        this.payloadLength = payloadLength;
        this.inV10 = inV10;
    }
}
