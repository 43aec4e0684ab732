/*
 * Stand-in for the controller's com.hp.util.filter.IntervalCondition: a filter condition that a
 * value lies within, or outside, an interval.
 */
package com.hp.util.filter;

/**
 * Selects the values from start to end, both included (IN), or the others (NOT_IN).
 *
 * @param <D> type of the values
 */
public class IntervalCondition<D extends Comparable<D>> {

    public enum Mode { IN, NOT_IN }

    private final D start;
    private final D end;
    private final Mode mode;

    public IntervalCondition(D start, D end, Mode mode) {
        this.start = start;
        this.end = end;
        this.mode = mode;
    }

    public boolean select(D item) {
        boolean in = item.compareTo(start) >= 0 && item.compareTo(end) <= 0;
        return in == (mode == Mode.IN);
    }
}
