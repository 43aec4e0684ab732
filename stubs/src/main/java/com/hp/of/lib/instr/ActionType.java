/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.instr.ActionType: the kinds of
 * flow action this module uses.
 */
package com.hp.of.lib.instr;

/**
 * OpenFlow action types.
 */
public enum ActionType {
    /** Send the packet out of a port. */
    OUTPUT
}
