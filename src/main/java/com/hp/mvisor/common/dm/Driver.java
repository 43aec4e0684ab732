package com.hp.mvisor.common.dm;

/**
 * How a strategy reaches a switch: its SNMP side and its OpenFlow side. The module's caller hands
 * one in with setDriver.
 */
public interface Driver {

    /** The SNMP side; null when the driver has none. */
    SnmpDriver getSnmpDriver();

    /** The OpenFlow side; null when the driver has none. */
    OFDriver ofDriver();
}
