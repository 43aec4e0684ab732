/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.instr.ActionFactory: makes flow
 * actions.
 */
package com.hp.of.lib.instr;

import com.hp.of.lib.ProtocolVersion;
import com.hp.util.ip.BigPortNumber;

/**
 * Makes actions.
 */
public final class ActionFactory {

    /** Makes an action that takes a port: OUTPUT to that port. */
    public static Action createAction(ProtocolVersion pv, ActionType type, BigPortNumber port) {
        return new ActOutput(pv, port);
    }
}
