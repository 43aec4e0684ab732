package com.hp.mvisor.common.pathtracer;

import com.hp.mvisor.common.config.Filter;

import java.util.Set;

/**
 * The answer to a trace request: the paths found and an overall status.
 */
public interface TracerResponse {

    Tracer.TRACEREQ_TYPE type();

    Filter filter();

    long traceIdentifier();

    Set<TracePath> path();

    Tracer.TRACESTATUS status();
}
