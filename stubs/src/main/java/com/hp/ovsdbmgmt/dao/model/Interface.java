/*
 * Stand-in for the controller's OVSDB library, com.hp.ovsdbmgmt.dao.model.Interface: a row of
 * the Open vSwitch Interface table.
 */
package com.hp.ovsdbmgmt.dao.model;

import com.hp.ovsdbmgmt.dal.notations.OVSDBMap;

import java.util.UUID;

/**
 * An interface: name, type ("gre" for a GRE tunnel), options, and the OpenFlow port number the
 * switch gave it (null until it is on a bridge).
 */
public class Interface {

    private final UUID uuid;
    private String name;
    private String type;
    private OVSDBMap<String, String> options;
    private Long ofPort;

    public Interface(UUID uuid) {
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOptions(OVSDBMap<String, String> options) {
        this.options = options;
    }

    public Long getOfPort() {
        return ofPort;
    }

    public void setOfPort(Long ofPort) {
        this.ofPort = ofPort;
    }

    /** The GRE key option, or null. */
    public String getGreKey() {
        return options == null ? null : options.get("key");
    }

    /** The GRE remote_ip option, or null. */
    public String getGreRemoteIp() {
        return options == null ? null : options.get("remote_ip");
    }
}
