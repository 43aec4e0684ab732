/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.command.SnmpAbstractCodec: the
 * base of the codecs between an SNMP value and a Java type.
 */
package com.hp.util.snmp.command;

import com.hp.util.snmp.SnmpField;

import java.nio.charset.StandardCharsets;

import org.snmp4j.smi.AssignableFromLong;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Turns values of type T into SNMP values and back; subclasses build on the primitive helpers.
 */
public abstract class SnmpAbstractCodec<T> {

    public abstract SnmpField encode(T entity) throws IllegalArgumentException;

    public abstract T decode(SnmpField code) throws IllegalArgumentException;

    /** An INTEGER value. */
    protected static SnmpField encodePrimitive(int value) {
        return SnmpField.valueOf(new Integer32(value));
    }

    /** An OCTET STRING holding the text's UTF-8 bytes. */
    protected static SnmpField encodePrimitive(String value) {
        return SnmpField.valueOf(new OctetString(value.getBytes(StandardCharsets.UTF_8)));
    }

    /** An OCTET STRING holding the bytes. */
    protected static SnmpField encodePrimitive(byte[] value) {
        return SnmpField.valueOf(new OctetString(value));
    }

    /**
     * The value of an INTEGER, or of an unsigned type (Counter32, Gauge32, TimeTicks) cut to int.
     *
     * @throws IllegalArgumentException if the value is not a number
     */
    protected static int decodePrimitiveAsInt(SnmpField code) {
        Variable v = code.getVariable();
        if (v instanceof Integer32)
            return ((Integer32) v).getValue();
        if (v instanceof AssignableFromLong)
            return (int) v.toLong();
        throw new IllegalArgumentException("Not an integer: " + v.getSyntaxString());
    }

    /** The text of an OCTET STRING (read as UTF-8), or the text form of any other value. */
    protected static String decodePrimitiveAsString(SnmpField code) {
        Variable v = code.getVariable();
        if (v instanceof OctetString)
            return new String(((OctetString) v).getValue(), StandardCharsets.UTF_8);
        return v.toString();
    }
}
