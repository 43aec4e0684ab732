/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.match.MatchFactory: makes flow
 * matches.
 */
package com.hp.of.lib.match;

import com.hp.of.lib.ProtocolVersion;

/**
 * Makes matches.
 */
public final class MatchFactory {

    /** Makes an empty match of the given version, to add fields to. */
    public static MutableMatch createMatch(ProtocolVersion pv) {
        return new MutableMatch(pv);
    }
}
