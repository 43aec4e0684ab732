/*
 * Stand-in for the controller's OVSDB management service and the Open vSwitch switches behind it:
 * each switch (by IP) is an in-memory database of bridges, ports and interfaces.
 */
package com.hp.ovsdbmgmt.core;

import com.hp.of.lib.dt.DataPathId;
import com.hp.ovsdbmgmt.api.OvsdbMgmtService;
import com.hp.ovsdbmgmt.dal.rpc.ConnectionParams;
import com.hp.ovsdbmgmt.dao.model.Bridge;
import com.hp.ovsdbmgmt.dao.operations.OvsdbException;
import com.hp.util.ip.IpAddress;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Holds the switches known to it; a switch must be registered before the DAOs can reach it.
 */
public class InMemoryOvsdbMgmtService implements OvsdbMgmtService {

    private final Map<IpAddress, Map<String, Bridge>> switches = new HashMap<>();
    private final Set<IpAddress> registered = new HashSet<>();

    /** Presets the switch at ip (made if new) with a bridge for dpid, and returns the bridge. */
    public synchronized Bridge addBridge(IpAddress ip, String name, DataPathId dpid) {
        Bridge bridge = new Bridge(UUID.randomUUID());
        bridge.setName(name);
        bridge.setDpId(dpid.toString().replace(":", ""));
        switches.computeIfAbsent(ip, k -> new HashMap<>()).put(bridge.getDpId(), bridge);
        return bridge;
    }

    /** The bridge for dpid on the switch at ip (with its ports and interfaces), or null. */
    public synchronized Bridge bridge(IpAddress ip, DataPathId dpid) {
        Map<String, Bridge> bridges = switches.get(ip);
        return bridges == null ? null : bridges.get(dpid.toString().replace(":", ""));
    }

    public synchronized boolean isRegistered(IpAddress ip) {
        return registered.contains(ip);
    }

    @Override
    public synchronized void register(ConnectionParams params) throws IOException {
        if (!switches.containsKey(params.getIpAddress()))
            throw new IOException("No OVSDB server at " + params.getIpAddress() + ":" + params.getPort());
        registered.add(params.getIpAddress());
    }

    @Override
    public synchronized void unregister(IpAddress ip) {
        registered.remove(ip);
    }

    /**
     * The bridges of a registered switch, by datapath id written as 16 hex digits.
     *
     * @throws OvsdbException if the switch is not registered
     */
    synchronized Map<String, Bridge> bridges(IpAddress ip) throws OvsdbException {
        if (!registered.contains(ip))
            throw new OvsdbException("Not connected to " + ip);
        return switches.get(ip);
    }
}
