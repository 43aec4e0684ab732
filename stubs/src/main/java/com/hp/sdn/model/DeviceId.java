/*
 * Stand-in for the controller's model library, com.hp.sdn.model.DeviceId: the id of a switch.
 */
package com.hp.sdn.model;

/**
 * The id of a switch, such as its datapath id's text.
 */
public final class DeviceId extends ElementId {

    private static final long serialVersionUID = 1L;

    private DeviceId(String id) {
        super(id);
    }

    public static DeviceId valueOf(String id) {
        return new DeviceId(id);
    }
}
