/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.mp.MBodyFlowStats: one flow of a
 * flow-stats reply.
 */
package com.hp.of.lib.mp;

import com.hp.of.lib.instr.Action;
import com.hp.of.lib.instr.Instruction;
import com.hp.of.lib.match.Match;
import com.hp.of.lib.msg.OfmFlowMod;

import java.util.List;

/**
 * A flow installed on a switch: its priority, cookie, match and instructions (or actions in
 * OpenFlow 1.0).
 */
public class MBodyFlowStats {

    private final OfmFlowMod flow;

    /** Makes the entry of the flow that the given ADD flow mod installs. */
    public MBodyFlowStats(OfmFlowMod flowMod) {
        this.flow = flowMod;
    }

    public int getPriority() {
        return flow.getPriority();
    }

    public long getCookie() {
        return flow.getCookie();
    }

    public Match getMatch() {
        return flow.getMatch();
    }

    /** The instructions (OpenFlow 1.3). */
    public List<Instruction> getInstructions() {
        return flow.getInstructions();
    }

    /** The actions (OpenFlow 1.0). */
    public List<Action> getActions() {
        return flow.getActions();
    }
}
