package com.hp.mvisor.common.admin;

/**
 * Topology tracing settings.
 */
public interface TopologyConfig {

    String cookieIdRange();

    long analyzeDuration();

    long tracceInterval();

    long priority();
}
