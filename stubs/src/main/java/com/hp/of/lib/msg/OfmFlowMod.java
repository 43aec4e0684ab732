/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.msg.OfmFlowMod: the immutable
 * FLOW_MOD message.
 */
package com.hp.of.lib.msg;

import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.BufferId;
import com.hp.of.lib.dt.GroupId;
import com.hp.of.lib.instr.Action;
import com.hp.of.lib.instr.Instruction;
import com.hp.of.lib.match.Match;
import com.hp.of.lib.match.MatchFactory;
import com.hp.util.StringUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * A flow mod: the command, the flow's match and priority, timeouts and cookie, and what the flow
 * does (actions in OpenFlow 1.0, instructions from 1.3 on).
 */
public class OfmFlowMod extends OpenflowMessage {

    /** ofp_flow_mod of OpenFlow 1.0 with its 40-byte match, before the actions. */
    private static final int V10_FIXED = 72;
    /** ofp_flow_mod of OpenFlow 1.3 before its match. */
    private static final int V13_FIXED = 48;

    FlowModCommand command;
    long cookie;
    int idleTimeout;
    int hardTimeout;
    int priority;
    BufferId bufferId;
    GroupId outGroup;
    EnumSet<FlowModFlag> flags;
    Match match;
    final List<Instruction> instructions;
    final List<Action> actions;

    OfmFlowMod(ProtocolVersion version) {
        super(version, MessageType.FLOW_MOD);
        flags = EnumSet.noneOf(FlowModFlag.class);
        match = MatchFactory.createMatch(version).toImmutable();
        instructions = new ArrayList<>();
        actions = new ArrayList<>();
    }

    /** Makes an immutable copy of the given flow mod. */
    OfmFlowMod(OfmFlowMod m) {
        super(m.version, MessageType.FLOW_MOD);
        command = m.command;
        cookie = m.cookie;
        idleTimeout = m.idleTimeout;
        hardTimeout = m.hardTimeout;
        priority = m.priority;
        bufferId = m.bufferId;
        outGroup = m.outGroup;
        flags = EnumSet.copyOf(m.flags);
        match = m.match;
        instructions = List.copyOf(m.instructions);
        actions = List.copyOf(m.actions);
    }

    public FlowModCommand getCommand() {
        return command;
    }

    public long getCookie() {
        return cookie;
    }

    public int getPriority() {
        return priority;
    }

    public Match getMatch() {
        return match;
    }

    /** The instructions (OpenFlow 1.3); empty in OpenFlow 1.0. */
    public List<Instruction> getInstructions() {
        return instructions;
    }

    /** The actions (OpenFlow 1.0); empty from 1.3 on. */
    public List<Action> getActions() {
        return actions;
    }

    @Override
    public int length() {
        int len;
        if (version == ProtocolVersion.V_1_0) {
            len = V10_FIXED;
            for (Action a : actions)
                len += a.length();
        } else {
            len = V13_FIXED + match.length();
            for (Instruction i : instructions)
                len += i.length();
        }
        return len;
    }

    @Override
    public String toDebugString() {
        String eoli = StringUtils.EOL + "  ";
        return toString() + eoli + "command: " + command + ", priority: " + priority
                + ", cookie: 0x" + Long.toHexString(cookie) + ", idleTimeout: " + idleTimeout
                + ", hardTimeout: " + hardTimeout + eoli + "bufferId: " + bufferId
                + (version == ProtocolVersion.V_1_0 ? "" : ", outGroup: " + outGroup)
                + ", flags: " + flags + eoli + "match: " + match + eoli
                + (version == ProtocolVersion.V_1_0 ? "actions: " + actions : "instructions: " + instructions);
    }
}
