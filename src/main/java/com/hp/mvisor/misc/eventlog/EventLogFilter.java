/*
 * Bundles optional conditions on event log entries: a time interval, equality on area, severity
 * and message text, and a comparison on time. It only stores them. Every field starts null, and
 * nothing here checks or combines them, so a reader gets each condition only through its getter.
 */
package com.hp.mvisor.misc.eventlog;

import com.hp.util.filter.ComparableCondition;
import com.hp.util.filter.EqualityCondition;
import com.hp.util.filter.IntervalCondition;

public class EventLogFilter {

    /**
     * Time can be limited both by this interval and by eventLogTimecomparableCondition, and both
     * may be set at once.
     */
    private IntervalCondition<Long> timestampCondition;
    private EqualityCondition<EventLogArea> eventLogAreaEqualityCondition;
    private EqualityCondition<EventLogSeverity> eventLogSeverityEqualityCondition;
    private ComparableCondition<Long> eventLogTimecomparableCondition;
    /**
     * An equality condition on the message string, even though its accessors are named
     * ComparableCondition.
     */
    private EqualityCondition<String> eventLogMsgcomparableCondition;

    public IntervalCondition<Long> getTimestampCondition() {
        return timestampCondition;
    }

    public void setTimestampCondition(IntervalCondition<Long> timestampCondition) {
        this.timestampCondition = timestampCondition;
    }

    public EqualityCondition<EventLogArea> getEventLogAreaEqualityCondition() {
        return eventLogAreaEqualityCondition;
    }

    public void setEventLogAreaEqualityCondition(EqualityCondition<EventLogArea> eventLogAreaEqualityCondition) {
        this.eventLogAreaEqualityCondition = eventLogAreaEqualityCondition;
    }

    public EqualityCondition<EventLogSeverity> getEventLogSeverityEqualityCondition() {
        return eventLogSeverityEqualityCondition;
    }

    public void setEventLogSeverityEqualityCondition(EqualityCondition<EventLogSeverity> eventLogSeverityEqualityCondition) {
        this.eventLogSeverityEqualityCondition = eventLogSeverityEqualityCondition;
    }

    /**
     * The accessor names differ from the field: this pair reads and writes
     * eventLogTimecomparableCondition.
     */
    public ComparableCondition<Long> getEventTimeComparableCondition() {
        return eventLogTimecomparableCondition;
    }

    public void setEventTimeComparableCondition(ComparableCondition<Long> eventTimeComparableCondition) {
        this.eventLogTimecomparableCondition = eventTimeComparableCondition;
    }

    public EqualityCondition<String> getEventMsgComparableCondition() {
        return eventLogMsgcomparableCondition;
    }

    public void setEventMsgComparableCondition(EqualityCondition<String> eventLogEqualityCondition) {
        this.eventLogMsgcomparableCondition = eventLogEqualityCondition;
    }

}
