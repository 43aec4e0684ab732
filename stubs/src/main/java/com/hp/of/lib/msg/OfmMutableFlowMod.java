/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.msg.OfmMutableFlowMod: a
 * FLOW_MOD message being built.
 */
package com.hp.of.lib.msg;

import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.BufferId;
import com.hp.of.lib.dt.GroupId;
import com.hp.of.lib.instr.Action;
import com.hp.of.lib.instr.Instruction;
import com.hp.of.lib.match.Match;

import java.util.EnumSet;
import java.util.Set;

/**
 * A flow mod whose fields are set one by one; toImmutable() gives the message to send.
 */
public class OfmMutableFlowMod extends OfmFlowMod {

    OfmMutableFlowMod(ProtocolVersion version) {
        super(version);
    }

    public OfmMutableFlowMod command(FlowModCommand command) {
        this.command = command;
        return this;
    }

    public OfmMutableFlowMod cookie(long cookie) {
        this.cookie = cookie;
        return this;
    }

    public OfmMutableFlowMod idleTimeout(int idleTimeout) {
        this.idleTimeout = idleTimeout;
        return this;
    }

    public OfmMutableFlowMod hardTimeout(int hardTimeout) {
        this.hardTimeout = hardTimeout;
        return this;
    }

    public OfmMutableFlowMod priority(int priority) {
        this.priority = priority;
        return this;
    }

    public OfmMutableFlowMod bufferId(BufferId bufferId) {
        this.bufferId = bufferId;
        return this;
    }

    /** Sets the out-group, a field of OpenFlow 1.3 flow mods. */
    public OfmMutableFlowMod outGroup(GroupId outGroup) {
        this.outGroup = outGroup;
        return this;
    }

    public OfmMutableFlowMod flowModFlags(Set<FlowModFlag> flags) {
        this.flags = EnumSet.noneOf(FlowModFlag.class);
        this.flags.addAll(flags);
        return this;
    }

    public OfmMutableFlowMod match(Match match) {
        this.match = match;
        return this;
    }

    /** Adds an instruction (OpenFlow 1.3). */
    public OfmMutableFlowMod addInstruction(Instruction instruction) {
        instructions.add(instruction);
        return this;
    }

    /** Adds an action (OpenFlow 1.0). */
    public OfmMutableFlowMod addAction(Action action) {
        actions.add(action);
        return this;
    }

    /** Returns an immutable OfmFlowMod with this flow mod's fields. */
    public OpenflowMessage toImmutable() {
        return new OfmFlowMod(this);
    }
}
