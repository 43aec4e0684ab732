/*
 * Stand-in for the controller's com.hp.util.filter.EqualityCondition: a filter condition that a
 * value equals, or does not equal, a given one. This module only declares fields of this type.
 */
package com.hp.util.filter;

/**
 * A condition of equality.
 *
 * @param <D> type of the values
 */
public class EqualityCondition<D> {
}
