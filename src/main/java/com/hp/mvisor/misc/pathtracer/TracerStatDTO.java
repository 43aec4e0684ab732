/*
 * TraceStats that holds only a packet count given at construction; duration, received and
 * transmitted always return 0.
 */
package com.hp.mvisor.misc.pathtracer;

import com.hp.mvisor.common.pathtracer.TraceStats;

public class TracerStatDTO implements TraceStats {

    private long packetCount = 0;
    
    public TracerStatDTO(long count){
        packetCount = count;
        
    }

    public int duration() {
        return 0;
    }

    public int received() {
        return 0;
    }

    public int transmitted() {
        return 0;
    }

    public long packetCount() {
        return packetCount;
    }

}
