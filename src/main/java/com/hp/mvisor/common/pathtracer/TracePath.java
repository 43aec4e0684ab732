package com.hp.mvisor.common.pathtracer;

import com.hp.sdn.model.Link;
import com.hp.sdn.model.Path;

/**
 * One traced path: its links in order, the stats of each link and the path's status.
 */
public interface TracePath {

    Path path();

    Tracer.TRACESTATUS status();

    /** The stats last recorded for the link, or null. */
    TraceStats stats(Link link);
}
