package com.hp.mvisor.common.config;

/**
 * One captured packet, as the columns of a packet list.
 */
public interface MonitorPacket {

    String number();

    String time();

    String source();

    String destination();

    String protocol();

    String length();

    String info();
}
