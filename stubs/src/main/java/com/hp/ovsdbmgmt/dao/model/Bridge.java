/*
 * Stand-in for the controller's OVSDB library, com.hp.ovsdbmgmt.dao.model.Bridge: a row of the
 * Open vSwitch Bridge table.
 */
package com.hp.ovsdbmgmt.dao.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A bridge: its name, datapath id (16 hex digits) and ports.
 */
public class Bridge {

    private final UUID uuid;
    private String name;
    private String dpId;
    private final List<Port> ports = new ArrayList<>();

    public Bridge(UUID uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public List<Port> getPorts() {
        return ports;
    }
}
