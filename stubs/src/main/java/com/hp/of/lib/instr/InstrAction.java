/*
 * Stand-in for the controller's OpenFlow library: the base of the instructions that carry a list
 * of actions.
 */
package com.hp.of.lib.instr;

import java.util.List;

/**
 * An instruction holding actions.
 */
public abstract class InstrAction extends Instruction {

    /** ofp_instruction_actions before its actions: type, length and 4 bytes of padding. */
    private static final int HEADER = 8;

    final List<Action> actions;

    InstrAction(InstructionType type, List<Action> actions) {
        super(type);
        this.actions = actions;
    }

    public List<Action> getActionList() {
        return actions;
    }

    @Override
    public int length() {
        int len = HEADER;
        for (Action a : actions)
            len += a.length();
        return len;
    }

    @Override
    public String toString() {
        return type + ":" + actions;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InstrAction && type == ((InstrAction) o).type
                && actions.equals(((InstrAction) o).actions);
    }

    @Override
    public int hashCode() {
        return actions.hashCode();
    }
}
