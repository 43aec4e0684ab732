/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.instr.Action: the base of flow
 * actions.
 */
package com.hp.of.lib.instr;

import com.hp.of.lib.ProtocolVersion;

/**
 * An immutable flow action.
 */
public abstract class Action {

    final ProtocolVersion version;
    private final ActionType type;

    Action(ProtocolVersion version, ActionType type) {
        this.version = version;
        this.type = type;
    }

    public ActionType getActionType() {
        return type;
    }

    /** The action's length on the wire. */
    public abstract int length();
}
