/*
 * Trace request carrying a path Filter, a request type, a switch id string and a numeric
 * identifier. Fields default to sid "unknown" and id 1, and the three-argument constructor keeps
 * id 1. Because equals and hashCode use only id, requests built that way all compare equal until
 * setId gives them distinct ids.
 */
package com.hp.mvisor.misc.pathtracer;

import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.pathtracer.Tracer;
import com.hp.mvisor.common.pathtracer.TracerRequest;

public class TracerRequestDTO implements TracerRequest {

    /**
     * Package-private fields, so classes in this package can read and write them directly.
     */
    Filter pathFilter;
    String sid = "unknown";
    long id = 1;
    Tracer.TRACEREQ_TYPE reqType;

    

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Same folding as the response DTO: id 1 hashes to 32 and id 5 to 36.
        result = prime * result + (int) (id ^ (id >>> 32));
        return result;
    }



    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TracerRequestDTO other = (TracerRequestDTO) obj;
        if (id != other.id)
            return false;
        return true;
    }



    public TracerRequestDTO() {

    }

    public TracerRequestDTO(Filter filter, Tracer.TRACEREQ_TYPE type, String sid) {
        this.pathFilter = filter;
        this.reqType = type;
        this.sid = sid;
    }
    
    /**
     * Use this constructor, or setId afterwards, to give each request its own identifier.
     */
    public TracerRequestDTO(Filter filter, Tracer.TRACEREQ_TYPE type, String sid, long id) {
        this.pathFilter = filter;
        this.reqType = type;
        this.sid = sid;
        this.id = id;
    }

    public Tracer.TRACEREQ_TYPE type() {
        return reqType;
    }

    public Filter filter() {
        return pathFilter;
    }

    public long traceIdentifier() {
        return id;
    }

    /**
     * Returns sid, which is "unknown" unless a constructor or setSwitchSid replaced it.
     */
    public String switchId() {
        return sid;
    }

    public String toString() {
        return "TracerRequestDTO [pathFilter=" + pathFilter + ", sid=" + sid
                + ", id=" + id + ", reqType=" + reqType + "]";
    }
    
    public void setSwitchSid(String sid) {
        this.sid = sid;
    }
    
    public void setId(long id) {
        this.id = id;
    }

}
