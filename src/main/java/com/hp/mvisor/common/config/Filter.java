package com.hp.mvisor.common.config;

import com.hp.of.lib.dt.DataPathId;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.MacAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.ip.SubnetMask;

/**
 * The match of one capture flow on a switch, with its priority, timeouts, cookie and switch. A
 * match field left null matches anything.
 */
public interface Filter {

    IpProtocol protocol();

    IpAddress srcIp();

    IpAddress destIp();

    SubnetMask srcIpMask();

    SubnetMask dstIpMask();

    MacAddress srcMac();

    MacAddress dstMac();

    PortNumber srcL4Port();

    PortNumber dstL4Port();

    BigPortNumber inPort();

    int flowPriority();

    int hardTimeout();

    int idleTimeout();

    long cookieId();

    DataPathId dpid();

    void setStatus(String status);
}
