/*
 * Stand-in for the controller's model library, com.hp.sdn.model.InterfaceId: the id of an
 * interface on an element, which is its port number.
 */
package com.hp.sdn.model;

import com.hp.util.ip.BigPortNumber;

import java.io.Serializable;
import java.util.Objects;

/**
 * An interface, known by its port number.
 */
public final class InterfaceId implements Serializable {

    private static final long serialVersionUID = 1L;
    private final BigPortNumber port;

    private InterfaceId(BigPortNumber port) {
        this.port = port;
    }

    public static InterfaceId valueOf(BigPortNumber port) {
        return new InterfaceId(port);
    }

    public BigPortNumber port() {
        return port;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InterfaceId && Objects.equals(port, ((InterfaceId) o).port);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(port);
    }

    @Override
    public String toString() {
        return String.valueOf(port);
    }
}
