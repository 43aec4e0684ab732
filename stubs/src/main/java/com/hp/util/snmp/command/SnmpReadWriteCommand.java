/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.command.SnmpReadWriteCommand:
 * writes one SNMP object (a SET), or reads it while no value is set.
 */
package com.hp.util.snmp.command;

import com.hp.util.snmp.SnmpField;

/**
 * A read command that, once given a value with set, writes that value instead.
 */
public class SnmpReadWriteCommand<D> extends SnmpReadCommand<D> {

    private boolean write;

    public SnmpReadWriteCommand(Oid oid, SnmpAbstractCodec<D> codec) {
        super(oid, codec);
    }

    /** The value to write on the next execution. */
    public void set(D value) {
        this.value = value;
        this.write = true;
    }

    boolean isWrite() {
        return write;
    }

    SnmpField encoded() {
        return codec().encode(value);
    }
}
