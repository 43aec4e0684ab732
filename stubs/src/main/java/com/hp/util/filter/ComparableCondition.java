/*
 * Stand-in for the controller's com.hp.util.filter.ComparableCondition: a filter condition that
 * compares a value with a given one. This module only declares fields of this type.
 */
package com.hp.util.filter;

/**
 * A condition on comparable values.
 *
 * @param <D> type of the values
 */
public class ComparableCondition<D extends Comparable<D>> {
}
