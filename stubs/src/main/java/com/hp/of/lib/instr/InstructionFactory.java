/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.instr.InstructionFactory: makes
 * OpenFlow 1.3 instructions.
 */
package com.hp.of.lib.instr;

import com.hp.of.lib.ProtocolVersion;

/**
 * Makes instructions.
 */
public final class InstructionFactory {

    /** Makes an empty APPLY_ACTIONS or WRITE_ACTIONS instruction, to add actions to. */
    public static InstrMutableAction createMutableInstruction(ProtocolVersion pv, InstructionType type) {
        return new InstrMutableAction(type);
    }
}
