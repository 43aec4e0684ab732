/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.instr.ActOutput: the action that
 * sends a packet out of a port.
 */
package com.hp.of.lib.instr;

import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.msg.Port;
import com.hp.util.ip.BigPortNumber;

/**
 * The OUTPUT action.
 */
public class ActOutput extends Action {

    /** ofp_action_output: 8 bytes in OpenFlow 1.0 (16-bit port), 16 in 1.3 (32-bit port, pad). */
    private static final int V10_LENGTH = 8;
    private static final int V13_LENGTH = 16;

    private final BigPortNumber port;

    ActOutput(ProtocolVersion version, BigPortNumber port) {
        super(version, ActionType.OUTPUT);
        this.port = port;
    }

    public BigPortNumber getPort() {
        return port;
    }

    @Override
    public int length() {
        return version == ProtocolVersion.V_1_0 ? V10_LENGTH : V13_LENGTH;
    }

    @Override
    public String toString() {
        return "OUTPUT:" + (Port.NORMAL.equals(port) ? "NORMAL" : port);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ActOutput && version == ((ActOutput) o).version && port.equals(((ActOutput) o).port);
    }

    @Override
    public int hashCode() {
        return port.hashCode();
    }
}
