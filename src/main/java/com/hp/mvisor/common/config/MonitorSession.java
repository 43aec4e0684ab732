package com.hp.mvisor.common.config;

/**
 * A capture session: its configuration and whether it is running.
 */
public interface MonitorSession {

    MonitorConfig config();

    MonitorState state();
}
