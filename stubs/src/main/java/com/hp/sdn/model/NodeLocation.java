/*
 * Stand-in for the controller's model library, com.hp.sdn.model.NodeLocation: where something
 * sits in the network, an element and one of its interfaces.
 */
package com.hp.sdn.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * An element and an interface on it; the interface is null for an end node.
 */
public final class NodeLocation implements Serializable {

    private static final long serialVersionUID = 1L;
    private final ElementId elementId;
    private final InterfaceId interfaceId;

    public NodeLocation(ElementId elementId, InterfaceId interfaceId) {
        this.elementId = elementId;
        this.interfaceId = interfaceId;
    }

    public ElementId elementId() {
        return elementId;
    }

    public InterfaceId interfaceId() {
        return interfaceId;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NodeLocation))
            return false;
        NodeLocation other = (NodeLocation) o;
        return Objects.equals(elementId, other.elementId) && Objects.equals(interfaceId, other.interfaceId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(elementId, interfaceId);
    }

    @Override
    public String toString() {
        return elementId + "/" + interfaceId;
    }
}
