/*
 * Event log severity levels with fixed integer codes from 0 to 2. decode maps a code back to its
 * level by scanning values.
 */
package com.hp.mvisor.misc.eventlog;

public enum EventLogSeverity {
    ERROR(0),
    WARN(1),
    INFO(2);

    private final int code;

    private EventLogSeverity(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * A code that no level has, such as 7, gives null.
     */
    public static EventLogSeverity decode(int code) {
        EventLogSeverity type = null;
        for (EventLogSeverity value : EventLogSeverity.values()) {
            if (value.code == code) {
                type = value;
                break;
            }
        }
        return type;
    }
}
