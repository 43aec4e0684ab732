/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.dt.DataPathInfo: what the
 * controller knows of a connected OpenFlow switch. The controller hands it in.
 */
package com.hp.of.lib.dt;

import com.hp.of.lib.ProtocolVersion;
import com.hp.util.ip.IpAddress;

/**
 * A connected switch: its datapath id, negotiated version, address and hardware description.
 */
public interface DataPathInfo {

    DataPathId dpid();

    ProtocolVersion negotiated();

    IpAddress remoteAddress();

    String hardwareDescription();
}
