/*
 * Lists three event log sort keys: time, level and area.
 */
package com.hp.mvisor.misc.eventlog;

public enum EventLogSortKey {
    EVENT_TIME,
    EVENT_LEVEL,
    EVENT_AREA
}
