/*
 * An immutable Port value. Its hashCode and equals use the same two fields, so equal ports hash
 * alike and it can key hash sets and maps.
 */
package com.hp.mvisor.misc.dm;

import com.hp.mvisor.common.dm.Port;
import com.hp.util.ip.MacAddress;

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
        final int prime = 31;
        int result = 1;
        result = prime * result + portNumber;
        // A null MAC counts as 0. For example, port 3 with no MAC gives 31 * (31 * 1 + 3) + 0 =
        // 1054.
        result = prime * result + ((mac == null) ? 0 : mac.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing getClass means a subclass instance never equals a DevicePort, even with the
        // same number and MAC.
        if (getClass() != obj.getClass())
            return false;
        DevicePort other = (DevicePort) obj;
        if (portNumber != other.portNumber)
            return false;
        // Two ports that both have a null MAC are equal when their numbers match.
        if (mac == null) {
            if (other.mac != null)
                return false;
        } else if (!mac.equals(other.mac))
            return false;
        return true;
    }

    @Override
    public String toString() {
        // The result has the form {port=3,mac=...}, with the MAC in its own toString form.
        return "{port=" + portNumber + ",mac=" + mac + "}";
    }
}
