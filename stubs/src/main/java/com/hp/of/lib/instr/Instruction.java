/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.instr.Instruction: the base of
 * OpenFlow 1.3 flow instructions.
 */
package com.hp.of.lib.instr;

/**
 * An instruction of a flow.
 */
public abstract class Instruction {

    final InstructionType type;

    Instruction(InstructionType type) {
        this.type = type;
    }

    public InstructionType getInstructionType() {
        return type;
    }

    /** The instruction's length on the wire. */
    public abstract int length();
}
