/*
 * The session's state is a separate value from any state its config carries, so changing one
 * leaves the other as it was. The config is held by reference.
 */
package com.hp.mvisor.misc.config;

import com.hp.mvisor.common.config.MonitorConfig;
import com.hp.mvisor.common.config.MonitorSession;
import com.hp.mvisor.common.config.MonitorState;

/**
 * A capture session: its configuration and its state, both fixed at construction.
 */
public class DefaultMonitorSession implements MonitorSession {

    private final MonitorConfig config;
    private final MonitorState state;

    public DefaultMonitorSession(MonitorConfig config, MonitorState state) {
        this.config = config;
        this.state = state;
    }

    @Override
    public MonitorConfig config() {
        return config;
    }

    @Override
    public MonitorState state() {
        return state;
    }
}
