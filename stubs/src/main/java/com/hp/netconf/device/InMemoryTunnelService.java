/*
 * Stand-in for the controller's NETCONF tunnel service and the Comware switches behind it: each
 * switch's tunnels are held in memory, each with its ifIndex.
 */
package com.hp.netconf.device;

import com.hp.mvisor.common.dm.Device;
import com.hp.util.ip.IpAddress;

import java.util.HashMap;
import java.util.Map;

/**
 * Tunnels per switch (by source address); a new tunnel gets the switch's lowest free ifIndex.
 */
public class InMemoryTunnelService implements TunnelService {

    private final Map<IpAddress, Map<IpAddress, Long>> tunnels = new HashMap<>();

    @Override
    public synchronized long createTunnel(Device device, IpAddress source, IpAddress destination) {
        Map<IpAddress, Long> onSwitch = tunnels.computeIfAbsent(source, k -> new HashMap<>());
        Long ifIndex = onSwitch.get(destination);
        if (ifIndex == null) {
            ifIndex = 1L;
            while (onSwitch.containsValue(ifIndex))
                ifIndex++;
            onSwitch.put(destination, ifIndex);
        }
        return ifIndex;
    }

    @Override
    public synchronized void destroyTunnel(Device device, IpAddress source, IpAddress destination) {
        Map<IpAddress, Long> onSwitch = tunnels.get(source);
        if (onSwitch == null || onSwitch.remove(destination) == null)
            throw new IllegalStateException("No tunnel from " + source + " to " + destination);
    }

    /** The tunnels on the switch at source: ifIndex by destination (a copy). */
    public synchronized Map<IpAddress, Long> tunnels(IpAddress source) {
        return new HashMap<>(tunnels.getOrDefault(source, Map.of()));
    }
}
