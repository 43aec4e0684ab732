/*
 * Stand-in for the controller's OVSDB library, com.hp.ovsdbmgmt.dao.operations.BridgeDao: reads
 * a switch's bridges and adds or removes their ports.
 */
package com.hp.ovsdbmgmt.dao.operations;

import com.hp.ovsdbmgmt.core.OvsdbConnectionContext;
import com.hp.ovsdbmgmt.dao.model.Bridge;
import com.hp.ovsdbmgmt.dao.model.Interface;
import com.hp.ovsdbmgmt.dao.model.Port;

import java.util.HashSet;
import java.util.Set;

/**
 * Bridge reads and changes on the switch of the context.
 */
public class BridgeDao {

    private OvsdbConnectionContext context;

    public void setContext(OvsdbConnectionContext context) {
        this.context = context;
    }

    /**
     * The bridge whose datapath id is dpId (16 hex digits).
     *
     * @throws OvsdbException if the switch has no such bridge
     */
    public Bridge readBridgeByDataPathId(String dpId) throws OvsdbException {
        Bridge bridge = context.bridges().get(dpId.toLowerCase());
        if (bridge == null)
            throw new OvsdbException("No bridge with datapath id " + dpId);
        return bridge;
    }

    /** Adds the port to the bridge; each of its interfaces gets the lowest free ofport. */
    public void addPortToBridge(Bridge bridge, Port port) throws OvsdbException {
        Bridge stored = stored(bridge);
        Set<Long> used = new HashSet<>();
        for (Port p : stored.getPorts())
            for (Interface i : p.getInterfaces())
                used.add(i.getOfPort());
        for (Interface i : port.getInterfaces()) {
            long ofPort = 1;
            while (used.contains(ofPort))
                ofPort++;
            i.setOfPort(ofPort);
            used.add(ofPort);
        }
        stored.getPorts().add(port);
    }

    /** Removes the port, with its interfaces, from the bridge. */
    public void deletePortFromBridge(Bridge bridge, Port port) throws OvsdbException {
        if (!stored(bridge).getPorts().removeIf(p -> p.get_uuid().equals(port.get_uuid())))
            throw new OvsdbException("No port " + port.getName() + " on bridge " + bridge.getName());
    }

    private Bridge stored(Bridge bridge) throws OvsdbException {
        Bridge stored = context.bridges().get(bridge.getDpId());
        if (stored == null)
            throw new OvsdbException("No bridge " + bridge.getName());
        return stored;
    }
}
