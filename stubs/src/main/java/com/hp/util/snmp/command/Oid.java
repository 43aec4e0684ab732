/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.command.Oid: an SNMP object
 * identifier.
 */
package com.hp.util.snmp.command;

import org.snmp4j.smi.OID;

/**
 * An object identifier; its text form is dotted with a leading dot, e.g. ".1.3.6.1.2.1.1.1.0".
 */
public final class Oid {

    private final OID oid;

    private Oid(OID oid) {
        this.oid = oid;
    }

    /**
     * Parses a dotted OID, with or without its leading dot.
     *
     * @throws IllegalArgumentException if the text is not a dotted list of numbers
     */
    public static Oid valueOf(String text) {
        String s = text.startsWith(".") ? text.substring(1) : text;
        if (!s.matches("\\d+(\\.\\d+)*"))
            throw new IllegalArgumentException("Bad OID: " + text);
        return new Oid(new OID(s));
    }

    static Oid valueOf(OID oid) {
        return new Oid(new OID(oid));
    }

    /** The OID's text with its leading dot. */
    public String getId() {
        return "." + oid.toDottedString();
    }

    OID toOID() {
        return new OID(oid);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Oid && oid.equals(((Oid) o).oid);
    }

    @Override
    public int hashCode() {
        return oid.hashCode();
    }

    @Override
    public String toString() {
        return getId();
    }
}
