package com.hp.mvisor.common.config;

import com.hp.mvisor.common.agent.MessageDecodingException;

/**
 * How a capture session runs; the code is what the agent protocol carries.
 */
public enum MonitorMode {

    NO_SELECTION(0),
    OFFLINE(1),
    SCHEDULE(2);

    private final int code;

    MonitorMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static MonitorMode decode(int code) throws MessageDecodingException {
        for (MonitorMode mode : values()) {
            if (mode.code == code)
                return mode;
        }
        throw new MessageDecodingException("Unknown MonitorMode " + code);
    }
}
