package com.hp.mvisor.common.config;

import com.hp.mvisor.common.admin.Operator;

/**
 * A capture session configuration: what to capture (users and an application, or raw match
 * fields), where the copies go, who owns it and when it runs.
 */
public interface MonitorConfig {

    /** Whether a session runs on a schedule. */
    enum SessionType {
        SCHEDULED,
        UNSCHEDULED
    }

    String name();

    Operator mvUser();
}
