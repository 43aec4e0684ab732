/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.dt.DataPathInfo: what the
 * controller knows of a connected OpenFlow switch.
 */
package com.hp.of.lib.dt;

import com.hp.of.lib.ProtocolVersion;
import com.hp.util.ip.IpAddress;

/**
 * A connected switch: its datapath id, negotiated version, address and hardware description.
 */
public class DataPathInfo {

    private final DataPathId dpid;
    private final ProtocolVersion negotiated;
    private final IpAddress remoteAddress;
    private final String hardwareDescription;

    public DataPathInfo(DataPathId dpid, ProtocolVersion negotiated, IpAddress remoteAddress,
            String hardwareDescription) {
        this.dpid = dpid;
        this.negotiated = negotiated;
        this.remoteAddress = remoteAddress;
        this.hardwareDescription = hardwareDescription;
    }

    public DataPathId dpid() {
        return dpid;
    }

    public ProtocolVersion negotiated() {
        return negotiated;
    }

    public IpAddress remoteAddress() {
        return remoteAddress;
    }

    public String hardwareDescription() {
        return hardwareDescription;
    }
}
