/*
 * Stand-in for the controller's model library, com.hp.sdn.model.NodeId: the id of an end node.
 */
package com.hp.sdn.model;

/**
 * The id of an end node (a host), such as its MAC's text.
 */
public final class NodeId extends ElementId {

    private static final long serialVersionUID = 1L;

    private NodeId(String id) {
        super(id);
    }

    public static NodeId valueOf(String id) {
        return new NodeId(id);
    }
}
