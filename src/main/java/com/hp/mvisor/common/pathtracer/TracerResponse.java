package com.hp.mvisor.common.pathtracer;

/**
 * The answer to a trace request: the paths found and an overall status.
 */
public interface TracerResponse {
}
