/*
 * Stand-in for the controller's model library, com.hp.sdn.model.DefaultPath: a path built from a
 * list of links.
 */
package com.hp.sdn.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A path holding a copy of the links it was built from, so later changes to that list do not
 * reach it.
 */
public class DefaultPath implements Path {

    private final List<Link> links;

    public DefaultPath(List<Link> links) {
        this.links = Collections.unmodifiableList(new ArrayList<Link>(links));
    }

    @Override
    public List<Link> links() {
        return links;
    }
}
