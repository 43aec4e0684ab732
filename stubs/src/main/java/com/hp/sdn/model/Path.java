/*
 * Stand-in for the controller's model library, com.hp.sdn.model.Path: a path through the
 * network.
 */
package com.hp.sdn.model;

import java.util.List;

/**
 * A path: its links, in order from the source.
 */
public interface Path {

    List<Link> links();
}
