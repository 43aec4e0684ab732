/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.instr.InstrWriteActions: the
 * WRITE_ACTIONS instruction.
 */
package com.hp.of.lib.instr;

import java.util.List;

/**
 * Writes its actions into the packet's action set.
 */
public class InstrWriteActions extends InstrAction {

    InstrWriteActions(List<Action> actions) {
        super(InstructionType.WRITE_ACTIONS, actions);
    }
}
