package com.hp.mvisor.common.admin;

/**
 * Topology tracing settings.
 */
public interface TopologyConfig {
}
