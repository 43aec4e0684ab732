package com.hp.mvisor.common.topo;

/**
 * A node of the topology graph: a switch or an end host.
 */
public interface GraphNode {

    enum Type {
        SWITCH, HOST
    }
}
