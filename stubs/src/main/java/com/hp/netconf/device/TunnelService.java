/*
 * Stand-in for the controller's NETCONF library, com.hp.netconf.device.TunnelService: makes and
 * removes tunnel interfaces on Comware switches.
 */
package com.hp.netconf.device;

import com.hp.mvisor.common.dm.Device;
import com.hp.util.ip.IpAddress;

/**
 * Tunnels from a switch to a remote address.
 */
public interface TunnelService {

    /**
     * Makes the tunnel from the switch at source to destination, or finds the one already there.
     *
     * @param device the device record of the switch
     * @return the tunnel interface's ifIndex
     */
    long createTunnel(Device device, IpAddress source, IpAddress destination);

    /**
     * Removes the tunnel from the switch at source to destination.
     *
     * @throws IllegalStateException if there is no such tunnel
     */
    void destroyTunnel(Device device, IpAddress source, IpAddress destination);
}
