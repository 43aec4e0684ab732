package com.hp.mvisor.common.pathtracer;

/**
 * Path tracing: the kinds of trace request and the states of a trace.
 */
public interface Tracer {

    /** A trace of the next hop only, or of the whole path. */
    enum TRACEREQ_TYPE {
        NEXT_HOP, FULL_PATH
    }

    /** Where a trace stands: not yet known, or ended with or without reaching the destination. */
    enum TRACESTATUS {
        UNKNOWN, SUCCESS, FAILED
    }
}
