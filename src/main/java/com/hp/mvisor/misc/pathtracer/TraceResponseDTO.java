/*
 * Response to a trace request, carrying the request type, numeric trace identifier, filter, a
 * status that starts at UNKNOWN, and the set of TracePath results added through updatePathSet.
 * equals and hashCode depend only on the identifier, so two responses with the same id count as
 * the same key in sets and maps whatever their paths or status.
 */
package com.hp.mvisor.misc.pathtracer;

import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.pathtracer.TracePath;
import com.hp.mvisor.common.pathtracer.Tracer;
import com.hp.mvisor.common.pathtracer.TracerResponse;

import java.util.HashSet;
import java.util.Set;

public class TraceResponseDTO implements TracerResponse {

    private Tracer.TRACEREQ_TYPE type ;
    private Set<TracePath> pathSet ;
    private long id ;
    private Filter filter ;
    private Tracer.TRACESTATUS status = Tracer.TRACESTATUS.UNKNOWN ;
    
    

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into 32 bits by XORing its high half into its low half; e.g. id 1
        // gives 31*1 + 1 = 32.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass instance never equals a TraceResponseDTO.
        if (getClass() != obj.getClass())
            return false;
        TraceResponseDTO other = (TraceResponseDTO) obj;
        if (id != other.id)
            return false;
        return true;
    }


    /**
     * pathSet stays null here, so any caller that adds or reads paths needs the three-argument
     * constructor.
     */
    public TraceResponseDTO() {
    }
    
    public TraceResponseDTO(Tracer.TRACEREQ_TYPE type,long id,Filter filter) {
        this.pathSet = new HashSet<TracePath>();
        this.id = id ;
        this.filter = filter;
        this.type = type;
    }
    
    public Tracer.TRACEREQ_TYPE type() {
        return type;
    }

    public Filter filter() {
        return filter;
    }

    public long traceIdentifier() {
        return id;
    }

    /**
     * Returns the live HashSet itself, not a copy.
     */
    public Set<TracePath> path() {
        return pathSet;
    }

    public Tracer.TRACESTATUS status() {
        return status;
    }
    
    public String toString() {
        return "TraceResponseDTO [type=" + type + ", pathSet=" + pathSet
                + ", id=" + id + ", filter=" + filter + ", status=" + status
                + "]";
    }
    
    public void status(Tracer.TRACESTATUS status) {
        this.status = status;
    }

    public void updatePathSet(TracePath tp) {
        this.pathSet.add(tp);
    }

}
