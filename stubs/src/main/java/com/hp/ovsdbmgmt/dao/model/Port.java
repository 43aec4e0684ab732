/*
 * Stand-in for the controller's OVSDB library, com.hp.ovsdbmgmt.dao.model.Port: a row of the
 * Open vSwitch Port table.
 */
package com.hp.ovsdbmgmt.dao.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A bridge port and its interfaces.
 */
public class Port {

    private final UUID uuid;
    private String name;
    private final List<Interface> interfaces = new ArrayList<>();

    public Port(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID get_uuid() {
        return uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void addInterface(Interface iface) {
        interfaces.add(iface);
    }

    public List<Interface> getInterfaces() {
        return interfaces;
    }
}
