/*
 * Stand-in for the controller's OVSDB library, com.hp.ovsdbmgmt.core.OvsdbConnectionContext: the
 * connection (service and switch address) the DAOs work through.
 */
package com.hp.ovsdbmgmt.core;

import com.hp.ovsdbmgmt.api.OvsdbMgmtService;
import com.hp.ovsdbmgmt.dao.model.Bridge;
import com.hp.ovsdbmgmt.dao.operations.OvsdbException;
import com.hp.util.ip.IpAddress;

import java.util.Map;

/**
 * The switch at an IP address, reached through an OVSDB management service.
 */
public class OvsdbConnectionContext {

    private final OvsdbMgmtService service;
    private final IpAddress ip;

    public OvsdbConnectionContext(OvsdbMgmtService service, IpAddress ip) {
        this.service = service;
        this.ip = ip;
    }

    /**
     * The database of the switch: its bridges by datapath id.
     *
     * @throws OvsdbException if the switch is not connected
     */
    public Map<String, Bridge> bridges() throws OvsdbException {
        if (!(service instanceof InMemoryOvsdbMgmtService))
            throw new OvsdbException("No OVSDB connection to " + ip);
        return ((InMemoryOvsdbMgmtService) service).bridges(ip);
    }
}
