/*
 * Stand-in for the controller's com.hp.api.Id: a typed, immutable identifier wrapping a value.
 */
package com.hp.api;

import java.io.Serializable;
import java.util.Objects;

/**
 * An identifier of an object of type T, holding a value of type I.
 *
 * @param <T> type of the identified object
 * @param <I> type of the identifier value
 */
public final class Id<T, I> implements Serializable {

    private static final long serialVersionUID = 1L;
    private final I value;

    private Id(I value) {
        if (value == null)
            throw new NullPointerException("id value is null");
        this.value = value;
    }

    public static <T, I> Id<T, I> valueOf(I value) {
        return new Id<T, I>(value);
    }

    public I getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Id && value.equals(((Id<?, ?>) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
