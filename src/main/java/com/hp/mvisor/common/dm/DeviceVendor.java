package com.hp.mvisor.common.dm;

/**
 * Makers of the switches this module drives. SystemDescription tries them in this order.
 */
public enum DeviceVendor {
    HP, H3C, NICIRA, UNKNOWN;

    /**
     * The vendor whose name matches the text, ignoring case and surrounding blanks; UNKNOWN for
     * null or any other text.
     */
    public static DeviceVendor fromString(String text) {
        if (text != null) {
            for (DeviceVendor v : values()) {
                if (v.name().equalsIgnoreCase(text.trim())) {
                    return v;
                }
            }
        }
        return UNKNOWN;
    }
}
