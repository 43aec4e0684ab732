/*
 * Stand-in for the controller's com.hp.util.ip.VlanId: an immutable 802.1Q VLAN id.
 */
package com.hp.util.ip;

/**
 * A VLAN id; NONE stands for untagged traffic.
 */
public final class VlanId {

    /** No VLAN: untagged traffic. */
    public static final VlanId NONE = new VlanId(0);

    private final int id;

    private VlanId(int id) {
        this.id = id;
    }
}
