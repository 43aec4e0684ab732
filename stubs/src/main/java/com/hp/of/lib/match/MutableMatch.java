/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.match.MutableMatch: a flow match
 * being built.
 */
package com.hp.of.lib.match;

import com.hp.of.lib.ProtocolVersion;

import java.util.ArrayList;
import java.util.List;

/**
 * A match that fields are added to, in order.
 */
public class MutableMatch extends Match {

    MutableMatch(ProtocolVersion version) {
        super(version, new ArrayList<>());
    }

    public MutableMatch addField(MatchField field) {
        fields.add(field);
        return this;
    }

    /** Returns an immutable copy of this match. */
    public Match toImmutable() {
        return new Match(version, List.copyOf(fields));
    }
}
