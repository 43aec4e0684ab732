package com.hp.mvisor.common.pathtracer;

/**
 * Counters read for one traced link.
 */
public interface TraceStats {

    long packetCount();
}
