package com.hp.mvisor.common.config;

import java.util.Date;

/**
 * When a scheduled capture session runs.
 */
public interface MonitorTrigger {

    /** How a recurring schedule repeats. */
    enum RecurrencePolicy {
        DAILY,
        WEEKLY
    }

    Date startTime();

    Date endTime();
}
