package com.hp.mvisor.misc.eventlog;

public enum EventLogArea {
    CONFIGURATION(0),
    CAPTURING(1),
    DESTINATION(2);

    private final int code;

    private EventLogArea(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear scan over values(). Returns null when no constant has that code, for example 3.
     */
    public static EventLogArea decode(int code) {
        EventLogArea type = null;
        for (EventLogArea value : EventLogArea.values()) {
            if (value.code == code) {
                type = value;
                break;
            }
        }
        return type;
    }
}
