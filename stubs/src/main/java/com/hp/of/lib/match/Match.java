/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.match.Match: the immutable match
 * of a flow.
 */
package com.hp.of.lib.match;

import com.hp.of.lib.ProtocolVersion;

import java.util.List;

/**
 * A flow match: the fields a packet must have. A match with no field matches every packet.
 */
public class Match {

    /** Size of the OpenFlow 1.0 ofp_match, which has a place for every field. */
    private static final int V10_LENGTH = 40;
    /** The OpenFlow 1.3 ofp_match header: type and length. */
    private static final int V13_HEADER = 4;

    final ProtocolVersion version;
    final List<MatchField> fields;

    Match(ProtocolVersion version, List<MatchField> fields) {
        this.version = version;
        this.fields = fields;
    }

    public List<MatchField> getMatchFields() {
        return fields;
    }

    /**
     * The match's length on the wire: 40 bytes in OpenFlow 1.0; in 1.3 the header and the OXM
     * TLVs, padded to a multiple of 8.
     */
    public int length() {
        if (version == ProtocolVersion.V_1_0)
            return V10_LENGTH;
        int len = V13_HEADER;
        for (MatchField f : fields)
            len += f.length();
        return (len + 7) / 8 * 8;
    }

    @Override
    public String toString() {
        return fields.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Match && version == ((Match) o).version && fields.equals(((Match) o).fields);
    }

    @Override
    public int hashCode() {
        return fields.hashCode();
    }
}
