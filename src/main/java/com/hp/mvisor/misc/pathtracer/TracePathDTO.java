/*
 * Mutable trace path holding an ordered list of visited links, a TraceStats per link, and an
 * overall status that starts at UNKNOWN. updateLinks appends a link only the first time it is seen
 * but always replaces its stats, so re-reporting a link keeps its position. removeLinks drops the
 * link from both structures. path() wraps the current list in a DefaultPath, and lastVisitedLink
 * returns the most recently appended link.
 */
package com.hp.mvisor.misc.pathtracer;

import com.hp.mvisor.common.pathtracer.TracePath;
import com.hp.mvisor.common.pathtracer.TraceStats;
import com.hp.mvisor.common.pathtracer.Tracer;
import com.hp.sdn.model.DefaultPath;
import com.hp.sdn.model.Link;
import com.hp.sdn.model.Path;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TracePathDTO implements TracePath  {
   
    public String toString() {
        return "TracePathDTO [links=" + links + ", st=" + st + ", linkStats="
                + linkStats + "]";
    }
    
    private List<Link> links = new ArrayList<Link>();
    private Tracer.TRACESTATUS st = Tracer.TRACESTATUS.UNKNOWN;

    public Path path() {
        return new DefaultPath(links);       
    }

    public Tracer.TRACESTATUS status() {
        return st;
    }

    private Map<Link,TraceStats> linkStats = new HashMap<Link,TraceStats>();
    public TraceStats stats(Link link) {
        
      // Null for a link never passed to updateLinks or already removed.
      return linkStats.get(link);
      
    }
   
    public void updateLinks(Link link, TraceStats stats) {
            // contains is a linear scan, so each update costs time proportional to the path
            // length.
            if(!links.contains(link)) {
                links.add(link) ;
            }
            linkStats.put(link, stats);
    }
    
    public void status(Tracer.TRACESTATUS st) {
        this.st = st;
    }
    
    public void removeLinks(Link link) {
        links.remove(link);
        linkStats.remove(link);
    }
    
    /**
     * Returns null while no link has been recorded.
     */
    public Link lastVisitedLink() {
        if(links.size() > 0) {
            return links.get(links.size() -1);
        }else {
            return null;
        }
    }

}
