/*
 * Stand-in for the controller's com.hp.util.filter.EqualityCondition: a filter condition that a
 * value equals, or does not equal, a given one.
 */
package com.hp.util.filter;

import java.util.Objects;

/**
 * Selects the values equal (EQUAL) or not equal (UNEQUAL) to the condition's value.
 *
 * @param <D> type of the values
 */
public class EqualityCondition<D> {

    public enum Mode { EQUAL, UNEQUAL }

    private final D value;
    private final Mode mode;

    public EqualityCondition(D value, Mode mode) {
        this.value = value;
        this.mode = mode;
    }

    public boolean select(D item) {
        return Objects.equals(value, item) == (mode == Mode.EQUAL);
    }
}
