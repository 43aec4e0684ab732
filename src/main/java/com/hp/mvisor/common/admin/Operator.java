package com.hp.mvisor.common.admin;

import com.hp.util.ip.IpAddress;

/**
 * A user of the application, with the folder and agent machine its captures go to.
 */
public interface Operator {

    String name();

    String folderLocation();

    IpAddress machineIp();
}
