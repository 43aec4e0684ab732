/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.instr.InstrApplyActions: the
 * APPLY_ACTIONS instruction.
 */
package com.hp.of.lib.instr;

import java.util.List;

/**
 * Applies its actions at once.
 */
public class InstrApplyActions extends InstrAction {

    InstrApplyActions(List<Action> actions) {
        super(InstructionType.APPLY_ACTIONS, actions);
    }
}
