package com.hp.mvisor.misc.dm;

import com.hp.mvisor.common.dm.Port;
import com.hp.util.ip.MacAddress;

import java.util.Objects;

/**
 * A device port, equal to another with the same number and MAC.
 */
public class DevicePort implements Port {

    private static final long serialVersionUID = 1L;
    private final int portNumber;
    private final MacAddress mac;

    public DevicePort(int portNumber, MacAddress mac) {
        this.portNumber = portNumber;
        this.mac = mac;
    }

    @Override
    public int portNumber() {
        return portNumber;
    }

    @Override
    public MacAddress mac() {
        return mac;
    }

    @Override
    public int hashCode() {
        return 31 * portNumber + Objects.hashCode(mac);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DevicePort))
            return false;
        DevicePort other = (DevicePort) obj;
        return portNumber == other.portNumber && Objects.equals(mac, other.mac);
    }

    @Override
    public String toString() {
        return "{port=" + portNumber + ",mac=" + mac + "}";
    }
}
