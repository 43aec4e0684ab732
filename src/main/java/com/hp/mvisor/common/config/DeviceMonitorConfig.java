package com.hp.mvisor.common.config;

import com.hp.of.lib.dt.DataPathId;
import com.hp.util.ip.IpAddress;

import java.util.Set;

/**
 * The capture set up on one switch: the switch, where the copies go and the flows that pick them.
 */
public interface DeviceMonitorConfig {

    IpAddress tappedDevice();

    DataPathId dpid();

    MonitorSink tapDest();

    Set<Filter> filterRule();

    /** Whether the switch already holds flows of this capture. */
    boolean activeFlowsExists();
}
