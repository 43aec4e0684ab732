/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.mp.MBodyMutableFlowStatsRequest:
 * the body of a flow-stats request being built.
 */
package com.hp.of.lib.mp;

import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.TableId;
import com.hp.of.lib.match.Match;

/**
 * A flow-stats request body whose table and match are set.
 */
public class MBodyMutableFlowStatsRequest extends MBodyFlowStatsRequest {

    /** Makes an empty body: no table chosen, an empty match. */
    public MBodyMutableFlowStatsRequest(ProtocolVersion version) {
        super(version, null, null);
    }

    public MBodyMutableFlowStatsRequest tableId(TableId tableId) {
        this.tableId = tableId;
        return this;
    }

    public MBodyMutableFlowStatsRequest match(Match match) {
        this.match = match;
        return this;
    }

    @Override
    public MBodyFlowStatsRequest toImmutable() {
        return new MBodyFlowStatsRequest(version, tableId, match);
    }
}
