package com.hp.mvisor.common.config;

import com.hp.mvisor.common.admin.L7App;
import com.hp.mvisor.common.admin.Operator;
import com.hp.mvisor.common.admin.RawConfig;
import com.hp.mvisor.common.admin.User;

import java.util.List;
import java.util.Set;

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

    MonitorMode mode();

    String groupName();

    /** A {@link CaptureLevel} name. */
    String captureLevel();

    Scope groupScope();

    List<User> userToTap();

    L7App appToTap();

    RawConfig rawConfigToTap();

    String destination();

    Set<String> vendor();

    Set<String> os();

    boolean isReverseFlow();

    Operator mvUser();

    MonitorSink tapSink();

    MonitorTrigger tapTrigger();
}
