/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.msg.MessageType: the OpenFlow
 * messages this module sends.
 */
package com.hp.of.lib.msg;

/**
 * OpenFlow message types.
 */
public enum MessageType {
    /** Adds, changes or removes flows. */
    FLOW_MOD,
    /** Asks for statistics (STATS_REQUEST in OpenFlow 1.0). */
    MULTIPART_REQUEST
}
