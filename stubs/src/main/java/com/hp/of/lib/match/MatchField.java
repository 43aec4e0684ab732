/*
 * Stand-in for the controller's OpenFlow library: one basic field of a flow match, as made by
 * com.hp.of.lib.match.FieldFactory.
 */
package com.hp.of.lib.match;

import com.hp.util.ip.IpAddress;

import java.util.Objects;

/**
 * A match field: its type, its value and, for an address, an optional mask.
 */
public class MatchField {

    private static final int OXM_HEADER = 4;

    private final OxmBasicFieldType type;
    private final Object value;
    private final IpAddress mask;

    MatchField(OxmBasicFieldType type, Object value, IpAddress mask) {
        this.type = type;
        this.value = value;
        this.mask = mask;
    }

    /** The length of the field's OXM TLV: header, value and the mask if any. */
    int length() {
        return OXM_HEADER + type.payloadLength * (mask == null ? 1 : 2);
    }

    @Override
    public String toString() {
        return type + "=" + value + (mask == null ? "" : "/" + mask);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MatchField))
            return false;
        MatchField f = (MatchField) o;
        return type == f.type && Objects.equals(value, f.value) && Objects.equals(mask, f.mask);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value, mask);
    }
}
