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

    private final int priority;
    private final long cookie;
    private final Match match;
    private final List<Instruction> instructions;
    private final List<Action> actions;

    /** Makes the entry of the flow that the given ADD flow mod installs. */
    public MBodyFlowStats(OfmFlowMod flowMod) {
        this.priority = flowMod.getPriority();
        this.cookie = flowMod.getCookie();
        this.match = flowMod.getMatch();
        this.instructions = flowMod.getInstructions();
        this.actions = flowMod.getActions();
    }

    public int getPriority() {
        return priority;
    }

    public long getCookie() {
        return cookie;
    }

    public Match getMatch() {
        return match;
    }

    /** The instructions (OpenFlow 1.3). */
    public List<Instruction> getInstructions() {
        return instructions;
    }

    /** The actions (OpenFlow 1.0). */
    public List<Action> getActions() {
        return actions;
    }

    @Override
    public String toString() {
        return "{flow: priority=" + priority + ", cookie=0x" + Long.toHexString(cookie) + ", match=" + match
                + ", instructions=" + instructions + ", actions=" + actions + "}";
    }
}
