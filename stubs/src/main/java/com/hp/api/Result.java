/*
 * Stand-in for the controller's com.hp.api.Result: the outcome of an operation, success or a
 * failure carrying its error.
 */
package com.hp.api;

/**
 * Outcome of an operation. R types the result value and C a completion detail; the operations
 * here complete with neither, so only the state and, on failure, the error of type E are held.
 *
 * @param <R> type of the result value
 * @param <E> type of the error
 * @param <C> type of the completion detail
 */
public final class Result<R, E, C> {

    /** How an operation ended. */
    public enum CompletionState { SUCCESS, FAILURE }

    private final CompletionState state;
    private final E error;

    private Result(CompletionState state, E error) {
        this.state = state;
        this.error = error;
    }

    public static <R, E, C> Result<R, E, C> success() {
        return new Result<R, E, C>(CompletionState.SUCCESS, null);
    }

    public static <R, E, C> Result<R, E, C> failure(E error) {
        return new Result<R, E, C>(CompletionState.FAILURE, error);
    }

    public CompletionState getCompletionState() {
        return state;
    }

    /** The error of a failed operation; null on success. */
    public E getError() {
        return error;
    }
}
