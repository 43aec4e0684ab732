/*
 * Stand-in for the controller's key store, com.hp.sdn.driver.Key: a stored set of credentials for
 * talking to devices, found by its type and description.
 */
package com.hp.sdn.driver;

/**
 * Device credentials of one kind, named by a description unique within that kind.
 */
public abstract class Key {

    /** The kinds of credentials. */
    public enum Type { SNMP, NETCONF }

    private final Type type;
    private final String description;

    protected Key(Type type, String description) {
        this.type = type;
        this.description = description;
    }

    public Type type() {
        return type;
    }

    public String description() {
        return description;
    }
}
