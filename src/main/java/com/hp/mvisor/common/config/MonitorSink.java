package com.hp.mvisor.common.config;

import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;

/**
 * Where captured traffic goes: the collector's IP, the UDP source port of the copies, and the file
 * the collector writes.
 */
public interface MonitorSink {

    PortNumber tapSrcUdpPort();

    IpAddress sinkIp();

    String sinkFile();
}
