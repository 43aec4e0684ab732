/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.ProtocolVersion: the OpenFlow
 * protocol versions this module builds messages for.
 */
package com.hp.of.lib;

/**
 * OpenFlow protocol versions, oldest first.
 */
public enum ProtocolVersion {
    V_1_0, V_1_3;

    /** Returns true if this version is the same as or later than the given one. */
    public boolean ge(ProtocolVersion pv) {
        return compareTo(pv) >= 0;
    }

    /** Returns the version as people write it, such as "1.3". */
    public String toDisplayString() {
        return name().substring(2).replace('_', '.');
    }
}
