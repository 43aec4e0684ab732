package com.hp.mvisor.common.admin;

import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.ip.SubnetMask;

import java.util.List;

/**
 * Raw match fields of a capture: the switches, and the MACs, IPs, masks, protocol and ports of the
 * traffic. Each may be null.
 */
public interface RawConfig {

    List<IpAddress> switchIp();

    String srcMac();

    String dstMac();

    IpAddress srcIp();

    IpAddress dstIp();

    SubnetMask srcIpMask();

    SubnetMask dstIpMask();

    String protocol();

    PortNumber srcPort();

    PortNumber dstPort();
}
