package com.hp.mvisor.common.admin;

import com.hp.util.ip.EthernetType;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.PortNumber;

/**
 * A layer-7 application to capture, by name or by its port and protocols.
 */
public interface L7App {

    String name();

    PortNumber port();

    IpProtocol transportProtocol();

    EthernetType networkProtocol();
}
