package com.hp.mvisor.common.dm;

/**
 * How a switch copies captured traffic to the collector: a service-insertion tunnel (SI), a
 * mirror session (MIRROR), an ERSPAN tunnel, a GRE port on Open vSwitch (OVS_GRE), or none known.
 */
public enum CopyMechanism {
    SI, MIRROR, ERSPAN, OVS_GRE, UNKNOWN
}
