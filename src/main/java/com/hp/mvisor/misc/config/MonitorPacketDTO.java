/*
 * Holds one captured packet's display fields (number, time, source, destination, protocol, length
 * and info) as text and exposes them through MonitorPacket. It is a read-only value: the fields
 * are set once by a constructor and have no setters.
 */
package com.hp.mvisor.misc.config;

import com.hp.mvisor.common.config.MonitorPacket;
import com.hp.sdn.AbstractModel;

public class MonitorPacketDTO
extends AbstractModel<MonitorPacketDTO, Long>
implements MonitorPacket
{
    /**
     * serial version UID
     */
    private static final long serialVersionUID = -5983666590568441129L;
    private String number;
    private String time;
    private String source;
    private String destination;
    private String protocol;
    private String length;
    private String info;

    /**
     * Gives every field a non-null value, so the getters can be called without null checks.
     */
    public MonitorPacketDTO() {
        number      = "";
        time        = "";
        source      = "";
        destination = "";
        protocol    = "";
        length      = "";
        info        = "";
    }

    /**
     * Stores the arguments as passed, so unlike the no-argument constructor this one can leave
     * fields null.
     */
    public MonitorPacketDTO(String number, String time, String source,
            String destination, String protocol, String length, String info) {
        this.number = number;
        this.time = time;
        this.source = source;
        this.destination = destination;
        this.protocol = protocol;
        this.length = length;
        this.info = info;
    }

    public String number() {
        return number;
    }

    public String time() {
        return  time;
    }

    public String source() {
        return source;
    }

    public String destination() {
        return destination;
    }

    public String protocol() {
        return protocol;
    }

    public String length() {
        return length;
    }

    public String info() {
        return info;
    }

    /**
     * Always false for this type.
     */
    public boolean requiresTranslation() {
        return false;
    }
    
}
