/*
 * Stand-in for the controller's com.hp.sdn.AbstractModel: the base of persisted model objects,
 * holding the object's id.
 */
package com.hp.sdn;

import com.hp.api.Id;

import java.io.Serializable;

/**
 * Base of a model object of type T identified by a value of type I.
 */
public abstract class AbstractModel<T, I> implements Serializable {

    private static final long serialVersionUID = 1L;
    private Id<T, I> id;

    protected AbstractModel() {
    }

    protected AbstractModel(Id<T, I> id) {
        this.id = id;
    }

    public Id<T, I> getId() {
        return id;
    }

    @Override
    public String toString() {
        return "id=" + id + " ";
    }
}
