/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.match.FieldFactory: makes the
 * fields of a flow match.
 */
package com.hp.of.lib.match;

import com.hp.of.lib.ProtocolVersion;
import com.hp.util.ip.IpAddress;

/**
 * Makes basic match fields.
 */
public final class FieldFactory {

    /**
     * Makes a field matching the value exactly: a MAC address, port, Ethernet type, IP address or
     * IP protocol, as the field type takes.
     *
     * @throws IllegalArgumentException if the version's match has no such field
     */
    public static MatchField createBasicField(ProtocolVersion pv, OxmBasicFieldType type, Object value) {
        return createBasicField(pv, type, value, null);
    }

    /**
     * Makes a field matching the address under the mask.
     *
     * @throws IllegalArgumentException if the version's match has no such field
     */
    public static MatchField createBasicField(ProtocolVersion pv, OxmBasicFieldType type, IpAddress value,
            IpAddress mask) {
        return createBasicField(pv, type, (Object) value, mask);
    }

    private static MatchField createBasicField(ProtocolVersion pv, OxmBasicFieldType type, Object value,
            IpAddress mask) {
        if (pv == ProtocolVersion.V_1_0 && !type.inV10)
            throw new IllegalArgumentException(type + " is not an OpenFlow 1.0 match field");
        return new MatchField(type, value, mask);
    }
}
