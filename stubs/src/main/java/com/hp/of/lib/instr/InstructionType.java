/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.instr.InstructionType: the kinds
 * of OpenFlow 1.3 instruction this module uses.
 */
package com.hp.of.lib.instr;

/**
 * Instruction types.
 */
public enum InstructionType {
    /** Apply the actions at once. */
    APPLY_ACTIONS,
    /** Add the actions to the set run when the packet leaves the pipeline. */
    WRITE_ACTIONS
}
