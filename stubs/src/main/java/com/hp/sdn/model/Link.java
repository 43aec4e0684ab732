/*
 * Stand-in for the controller's model library, com.hp.sdn.model.Link: a link between two places
 * in the network.
 */
package com.hp.sdn.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A link from a source to a destination location. Links with the same ends and type are equal.
 */
public final class Link implements Serializable {

    /** A link between two switches, a path through switches not seen, or a host's edge link. */
    public enum Type {
        DIRECT_LINK, MULTIHOP_LINK, NODE
    }

    private static final long serialVersionUID = 1L;
    private final NodeLocation src;
    private final NodeLocation dst;
    private final Type type;

    public Link(NodeLocation src, NodeLocation dst, Type type) {
        this.src = src;
        this.dst = dst;
        this.type = type;
    }

    public NodeLocation src() {
        return src;
    }

    public NodeLocation dst() {
        return dst;
    }

    public Type type() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Link))
            return false;
        Link other = (Link) o;
        return Objects.equals(src, other.src) && Objects.equals(dst, other.dst) && type == other.type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(src, dst, type);
    }

    @Override
    public String toString() {
        return type + "[" + src + " -> " + dst + "]";
    }
}
