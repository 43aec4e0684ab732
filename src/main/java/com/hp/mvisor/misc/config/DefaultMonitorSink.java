/*
 * An immutable value type. The two-argument constructor delegates to the three-argument one with
 * no file.
 */
package com.hp.mvisor.misc.config;

import com.hp.mvisor.common.config.MonitorSink;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;

/**
 * Where a capture's copies go: the collector IP, the UDP source port and, when given, the file.
 */
public class DefaultMonitorSink implements MonitorSink {

    private final PortNumber tapSrcUdpPort;
    private final IpAddress sinkIp;
    private final String sinkFile;

    /**
     * None of the arguments is checked, so any of them may be null; toString then prints "null"
     * for it.
     */
    public DefaultMonitorSink(PortNumber tapSrcUdpPort, IpAddress sinkIp, String sinkFile) {
        this.tapSrcUdpPort = tapSrcUdpPort;
        this.sinkIp = sinkIp;
        this.sinkFile = sinkFile;
    }

    /**
     * Leaves the file null.
     */
    public DefaultMonitorSink(PortNumber tapSrcUdpPort, IpAddress sinkIp) {
        this(tapSrcUdpPort, sinkIp, null);
    }

    @Override
    public PortNumber tapSrcUdpPort() {
        return tapSrcUdpPort;
    }

    @Override
    public IpAddress sinkIp() {
        return sinkIp;
    }

    @Override
    public String sinkFile() {
        return sinkFile;
    }

    /**
     * equals and hashCode are not overridden, so two sinks with the same port, IP and file are
     * still different objects for sets and maps.
     */
    @Override
    public String toString() {
        return "DefaultMonitorSink [udpSrcPort=" + tapSrcUdpPort + ", sinkIp=" + sinkIp
                + ", file=" + sinkFile + "]";
    }
}
