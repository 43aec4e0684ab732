/*
 * Stand-in for the controller's com.hp.util.filter.ComparableCondition: a filter condition that
 * compares a value with a given one.
 */
package com.hp.util.filter;

/**
 * Selects the values that compare with the condition's value as the mode says.
 *
 * @param <D> type of the values
 */
public class ComparableCondition<D extends Comparable<D>> {

    public enum Mode { LESS_THAN, LESS_THAN_OR_EQUAL_TO, EQUAL, GREATER_THAN_OR_EQUAL_TO, GREATER_THAN }

    private final D value;
    private final Mode mode;

    public ComparableCondition(D value, Mode mode) {
        this.value = value;
        this.mode = mode;
    }

    public boolean select(D item) {
        int c = item.compareTo(value);
        switch (mode) {
        case LESS_THAN:
            return c < 0;
        case LESS_THAN_OR_EQUAL_TO:
            return c <= 0;
        case EQUAL:
            return c == 0;
        case GREATER_THAN_OR_EQUAL_TO:
            return c >= 0;
        default:
            return c > 0;
        }
    }
}
