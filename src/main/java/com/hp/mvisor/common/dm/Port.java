package com.hp.mvisor.common.dm;

import com.hp.util.ip.MacAddress;

import java.io.Serializable;

/**
 * One port of a device: its number and its MAC.
 */
public interface Port extends Serializable {

    int portNumber();

    MacAddress mac();
}
