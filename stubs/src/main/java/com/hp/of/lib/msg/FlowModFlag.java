/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.msg.FlowModFlag: flags of a flow
 * mod.
 */
package com.hp.of.lib.msg;

/**
 * Flow mod flags.
 */
public enum FlowModFlag {
    /** The switch reports the flow's removal. */
    SEND_FLOW_REM,
    /** The switch refuses an ADD that overlaps a flow of the same priority. */
    CHECK_OVERLAP
}
