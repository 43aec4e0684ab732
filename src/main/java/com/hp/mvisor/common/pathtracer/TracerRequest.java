package com.hp.mvisor.common.pathtracer;

/**
 * A request to trace the path of the traffic a filter picks, starting at a switch.
 */
public interface TracerRequest {
}
