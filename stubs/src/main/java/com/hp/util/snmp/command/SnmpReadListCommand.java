/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.command.SnmpReadListCommand:
 * reads every instance below an OID, e.g. a table column (a GETNEXT walk).
 */
package com.hp.util.snmp.command;

import com.hp.util.snmp.SnmpField;
import com.hp.util.tuple.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads all instances under one OID, in OID order, each with its full OID.
 */
public class SnmpReadListCommand<D> implements ReadCommand<Oid, List<Pair<Oid, D>>, List<Pair<Oid, SnmpField>>> {

    private final Oid oid;
    private final SnmpAbstractCodec<D> codec;
    private List<Pair<Oid, D>> values;

    public SnmpReadListCommand(Oid oid, SnmpAbstractCodec<D> codec) {
        this.oid = oid;
        this.codec = codec;
    }

    @Override
    public Oid id() {
        return oid;
    }

    @Override
    public List<Pair<Oid, D>> get() {
        return values;
    }

    @Override
    public void decode(List<Pair<Oid, SnmpField>> received) {
        List<Pair<Oid, D>> list = new ArrayList<Pair<Oid, D>>();
        for (Pair<Oid, SnmpField> p : received)
            list.add(Pair.valueOf(p.getFirst(), codec.decode(p.getSecond())));
        values = list;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + oid + "=" + values + "]";
    }
}
