package com.hp.mvisor.common.dm;

import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.DataPathId;
import com.hp.util.ip.IpAddress;

import java.io.Serializable;
import java.util.Set;

/**
 * A switch the module sets captures up on: found out of band by its IP alone, or as an OpenFlow
 * switch with a datapath id. The setters return the device, so calls can be chained.
 */
public interface Device extends Serializable {

    String name();

    Device name(String name);

    IpAddress ip();

    /** The datapath id, or null for a device discovered out of band. */
    DataPathId dpid();

    /** True when the device has no datapath id. */
    boolean isDiscoveredOutOfBand();

    DeviceVendor vendor();

    Device vendor(DeviceVendor vendor);

    String firmwareVersion();

    Device firmwareVersion(String firmwareVersion);

    /** The name of the stored SNMP key the device answers to. */
    String snmpProfileName();

    Device snmpProfileName(String profile);

    Set<Port> ports();

    Device ports(Set<Port> ports);

    int vlan();

    Device vlan(int vlan);

    CopyMechanism getCopyMechanism();

    /** The OpenFlow version negotiated with the switch. */
    ProtocolVersion negotiated();
}
