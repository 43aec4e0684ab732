/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.msg.OpenflowMessage: the base of
 * OpenFlow messages.
 */
package com.hp.of.lib.msg;

import com.hp.of.lib.ProtocolVersion;

/**
 * An OpenFlow message of a given version and type.
 */
public abstract class OpenflowMessage {

    final ProtocolVersion version;
    private final MessageType type;

    OpenflowMessage(ProtocolVersion version, MessageType type) {
        this.version = version;
        this.type = type;
    }

    public ProtocolVersion getVersion() {
        return version;
    }

    /** The message's length on the wire, header included. */
    public abstract int length();

    /** Shows every field of the message on several lines. */
    public abstract String toDebugString();

    @Override
    public String toString() {
        return "{ofm:[" + version + "," + type + "," + length() + "]}";
    }
}
