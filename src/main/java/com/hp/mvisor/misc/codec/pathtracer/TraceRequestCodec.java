/*
 * Parses a trace request from JSON into a TracerRequestDTO and writes one back out. decode needs
 * distinct source and destination IPs. It fills any missing option from defaults: type NEXT_HOP,
 * switch id "unknown", priority 28000 and duration 5. These values go into a MonitorFilter, which
 * the DTO carries along with the type and switch id. encode writes the endpoints, the type, the
 * switch id when present and the trace identifier.
 */
package com.hp.mvisor.misc.codec.pathtracer;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.pathtracer.Tracer;
import com.hp.mvisor.misc.config.MonitorFilter;
import com.hp.mvisor.misc.pathtracer.TracerRequestDTO;
import com.hp.of.lib.dt.DataPathId;
import com.hp.util.ip.IpAddress;
import com.hp.util.json.AbstractJsonCodec;

/**
 * Converts JSON into TraceRequestDTO.
 */

public class TraceRequestCodec extends AbstractJsonCodec<TracerRequestDTO> {

    static final String TRACEREQUEST = "TraceRequest";
    static final String TRACEREQUESTS = "TraceRequests";

    static final String SRCDEV = "source";
    static final String DSTDEV = "destination";
    static final String TYPE = "type";
    static final String FILTER = "filter";
    static final String TRACEID = "traceid";
    static final String SWITCH = "switchid";
    static final String TRACETIME = "duration";
    static final String PRIORITY = "priority";

    public TraceRequestCodec() {
        super(TRACEREQUEST, TRACEREQUESTS);

    }

    @Override
    public TracerRequestDTO decode(ObjectNode node) {


        IpAddress srcDev = null;
        IpAddress dstDev = null;
        String sid = "unknown";
        Tracer.TRACEREQ_TYPE type = Tracer.TRACEREQ_TYPE.NEXT_HOP;
        int priority = 28000;
        int duration = 5;
        if (node.has(SRCDEV)) {
            srcDev = IpAddress.valueOf(node.path(SRCDEV).asText().trim());
        }

        if (node.has(DSTDEV)) {
            dstDev = IpAddress.valueOf(node.path(DSTDEV).asText().trim());
        }

        if (srcDev != null && dstDev != null) {
            // Equal addresses are rejected before any option is read.
            if (srcDev.equals(dstDev)) {
                throw new IllegalArgumentException("source and destination nodes same");
            }

            if (node.has(TYPE)) {
                // Enum valueOf is case sensitive and throws IllegalArgumentException for a name
                // that is not a TRACEREQ_TYPE constant.
                type = Tracer.TRACEREQ_TYPE.valueOf(node.path(TYPE).asText().trim());
            }
            if (node.has(SWITCH)) {
                // The trimmed text is kept as the switch id; the DataPathId parsed from it below
                // is discarded.
                sid = node.path(SWITCH).asText().trim();
                // validates the switch id format
                DataPathId.valueOf(sid);
            }

            if (node.has(PRIORITY)) {
                // asInt yields 0 for text that is not a number, so {"priority":"high"} sets
                // priority 0 instead of keeping 28000.
                priority = node.path(PRIORITY).asInt();
            }

            if (node.has(TRACETIME)) {
                duration = node.path(TRACETIME).asInt();
            }

            Filter filter = new MonitorFilter(srcDev, dstDev, 0L, duration, duration, priority);
            return new TracerRequestDTO(filter, type, sid);
        } else {
            // Reached when either endpoint is missing from the JSON.
            throw new IllegalArgumentException("source and destination not specified");
        }


    }

    @Override
    public ObjectNode encode(TracerRequestDTO treq) {
        ObjectNode node = mapper.createObjectNode();
        // Priority and duration are not written, so decoding this output falls back to 28000 and
        // 5.
        node.put(SRCDEV, treq.filter().srcIp().toString());
        node.put(DSTDEV, treq.filter().destIp().toString());
        node.put(TYPE, treq.type().toString());
        // switchid is left out when null, while traceid is written in every case.
        if (treq.switchId() != null) {
            node.put(SWITCH, treq.switchId());
        }
        node.put(TRACEID, treq.traceIdentifier());
        return node;
    }

}
