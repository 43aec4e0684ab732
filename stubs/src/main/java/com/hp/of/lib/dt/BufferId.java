/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.dt.BufferId: the id of a packet
 * buffered on a switch.
 */
package com.hp.of.lib.dt;

/**
 * A 32-bit buffer id.
 */
public final class BufferId {

    /** No buffered packet is referred to (0xffffffff). */
    public static final BufferId NO_BUFFER = new BufferId(0xffffffffL);

    private final long id;

    private BufferId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this == NO_BUFFER ? "NO_BUFFER" : Long.toString(id);
    }
}
