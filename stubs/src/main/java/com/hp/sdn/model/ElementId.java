/*
 * Stand-in for the controller's model library, com.hp.sdn.model.ElementId: the id of a network
 * element (a switch or an end node).
 */
package com.hp.sdn.model;

import java.io.Serializable;

/**
 * An element's id, written as its text. Ids of the same kind with the same text are equal.
 */
public abstract class ElementId implements Serializable {

    private static final long serialVersionUID = 1L;
    private final String id;

    protected ElementId(String id) {
        if (id == null)
            throw new NullPointerException("id is null");
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && id.equals(((ElementId) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
