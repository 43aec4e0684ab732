/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.mp.MBodyFlowStatsRequest: the
 * immutable body of a flow-stats request.
 */
package com.hp.of.lib.mp;

import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.TableId;
import com.hp.of.lib.match.Match;
import com.hp.of.lib.match.MatchFactory;

/**
 * Asks for the flows of a table (or of every table) that a match covers.
 */
public class MBodyFlowStatsRequest implements MultipartBody {

    /**
     * ofp_flow_stats_request without its match: 4 bytes in OpenFlow 1.0 (table, pad, out port);
     * 32 in 1.3 (table, pad, out port, out group, pad, cookie, cookie mask).
     */
    private static final int V10_FIXED = 4;
    private static final int V13_FIXED = 32;

    final ProtocolVersion version;
    TableId tableId;
    Match match;

    MBodyFlowStatsRequest(ProtocolVersion version, TableId tableId, Match match) {
        this.version = version;
        this.tableId = tableId;
        this.match = match == null ? MatchFactory.createMatch(version).toImmutable() : match;
    }

    @Override
    public int length() {
        return (version == ProtocolVersion.V_1_0 ? V10_FIXED : V13_FIXED) + match.length();
    }
}
