/*
 * Stand-in for the controller's SNMP library, com.hp.util.snmp.SnmpField: one value as it
 * travels in an SNMP variable binding.
 */
package com.hp.util.snmp;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * An SNMP value (an snmp4j variable).
 */
public final class SnmpField {

    private final Variable variable;

    private SnmpField(Variable variable) {
        this.variable = variable;
    }

    public static SnmpField valueOf(Variable variable) {
        return new SnmpField(variable);
    }

    public Variable getVariable() {
        return variable;
    }

    /**
     * The octets of an OCTET STRING value.
     *
     * @throws IllegalArgumentException if the value is not an OCTET STRING
     */
    public byte[] asBytes() {
        if (!(variable instanceof OctetString))
            throw new IllegalArgumentException("Not an octet string: " + variable.getSyntaxString());
        return ((OctetString) variable).getValue();
    }
}
