package com.hp.mvisor.adm.transport;

/**
 * A tunnel that carries captured traffic from a switch to a collector.
 */
public interface Tunnel {

    /** Whether the tunnel carries traffic. */
    enum Status {
        UP, DOWN
    }
}
