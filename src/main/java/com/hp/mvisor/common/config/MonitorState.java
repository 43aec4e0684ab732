package com.hp.mvisor.common.config;

/**
 * Whether a capture session is running; the code is what the agent protocol carries.
 */
public enum MonitorState {

    ACTIVE(0),
    INACTIVE(1);

    private final int code;

    MonitorState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
