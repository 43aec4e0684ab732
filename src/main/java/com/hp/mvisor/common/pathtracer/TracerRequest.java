package com.hp.mvisor.common.pathtracer;

import com.hp.mvisor.common.config.Filter;

/**
 * A request to trace the path of the traffic a filter picks, starting at a switch.
 */
public interface TracerRequest {

    Tracer.TRACEREQ_TYPE type();

    Filter filter();

    long traceIdentifier();

    String switchId();
}
