/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.instr.InstrMutableAction: an
 * action-list instruction being built.
 */
package com.hp.of.lib.instr;

import java.util.ArrayList;
import java.util.List;

/**
 * An APPLY_ACTIONS or WRITE_ACTIONS instruction that actions are added to, in order.
 */
public class InstrMutableAction extends InstrAction {

    InstrMutableAction(InstructionType type) {
        super(type, new ArrayList<>());
    }

    public InstrMutableAction addAction(Action action) {
        actions.add(action);
        return this;
    }

    /** Returns an immutable InstrApplyActions or InstrWriteActions with these actions. */
    public Instruction toImmutable() {
        List<Action> list = List.copyOf(actions);
        return type == InstructionType.APPLY_ACTIONS ? new InstrApplyActions(list) : new InstrWriteActions(list);
    }
}
