/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.msg.FlowModCommand: what a flow
 * mod does.
 */
package com.hp.of.lib.msg;

/**
 * Flow mod commands.
 */
public enum FlowModCommand {
    /** Adds a flow. */
    ADD,
    /** Removes every flow the match covers. */
    DELETE,
    /** Removes the flow with exactly this match and priority. */
    DELETE_STRICT
}
