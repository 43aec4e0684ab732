/*
 * Stand-in for the controller's OVSDB management service, com.hp.ovsdbmgmt.api.OvsdbMgmtService:
 * keeps the OVSDB connections to the switches it is told to manage.
 */
package com.hp.ovsdbmgmt.api;

import com.hp.ovsdbmgmt.dal.rpc.ConnectionParams;
import com.hp.util.ip.IpAddress;

import java.io.IOException;

/**
 * Connects to and disconnects from the OVSDB server of a switch.
 */
public interface OvsdbMgmtService {

    /** Connects to the switch the params name; a switch already connected stays so. */
    void register(ConnectionParams params) throws IOException;

    /** Drops the connection to the switch at ip, if there is one. */
    void unregister(IpAddress ip) throws IOException;
}
