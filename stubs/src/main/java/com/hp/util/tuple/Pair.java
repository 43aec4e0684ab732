/*
 * Stand-in for the controller's com.hp.util.tuple.Pair: an immutable pair of two values.
 */
package com.hp.util.tuple;

/**
 * Two values held together.
 *
 * @param <F> type of the first value
 * @param <S> type of the second value
 */
public final class Pair<F, S> {

    private final F first;
    private final S second;

    private Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> valueOf(F first, S second) {
        return new Pair<F, S>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
