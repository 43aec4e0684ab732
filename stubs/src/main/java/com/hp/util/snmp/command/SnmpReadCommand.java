/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.command.SnmpReadCommand: reads
 * one SNMP object (a GET).
 */
package com.hp.util.snmp.command;

import com.hp.util.snmp.SnmpField;

/**
 * Reads the value of one object instance and decodes it with its codec.
 */
public class SnmpReadCommand<D> implements ReadCommand<Oid, D, SnmpField> {

    private final Oid oid;
    private final SnmpAbstractCodec<D> codec;
    D value;

    public SnmpReadCommand(Oid oid, SnmpAbstractCodec<D> codec) {
        this.oid = oid;
        this.codec = codec;
    }

    @Override
    public Oid id() {
        return oid;
    }

    @Override
    public D get() {
        return value;
    }

    @Override
    public void decode(SnmpField received) {
        value = codec.decode(received);
    }

    SnmpAbstractCodec<D> codec() {
        return codec;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + oid + "=" + value + "]";
    }
}
