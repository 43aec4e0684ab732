package com.hp.mvisor.common.config;

/**
 * One captured packet, as the columns of a packet list.
 */
public interface MonitorPacket {
}
