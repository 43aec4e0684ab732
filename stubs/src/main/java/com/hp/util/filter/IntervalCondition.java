/*
 * Stand-in for the controller's com.hp.util.filter.IntervalCondition: a filter condition that a
 * value lies within, or outside, an interval. This module only declares fields of this type.
 */
package com.hp.util.filter;

/**
 * A condition on an interval of values.
 *
 * @param <D> type of the values
 */
public class IntervalCondition<D extends Comparable<D>> {
}
