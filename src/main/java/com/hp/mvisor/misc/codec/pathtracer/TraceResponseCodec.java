/*
 * Writes a trace response as JSON: the endpoints, type, trace identifier and status, then a
 * "paths" array with one object per TracePath. Each path object holds a "Hops" array and the
 * path's own status. The json helper builds the hops from the path's links in order, together with
 * each link's stats. It labels the kind of each link and adds the switch-side endpoints and the
 * packet count where they exist.
 */
package com.hp.mvisor.misc.codec.pathtracer;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.pathtracer.TracePath;
import com.hp.mvisor.common.pathtracer.TraceStats;
import com.hp.mvisor.misc.pathtracer.TraceResponseDTO;
import com.hp.sdn.model.DeviceId;
import com.hp.sdn.model.ElementId;
import com.hp.sdn.model.Link;
import com.hp.sdn.model.NodeId;
import com.hp.util.json.AbstractJsonCodec;

import java.util.Set;

/**
 * Converts Trace path response to JSON.
 */
public class TraceResponseCodec extends AbstractJsonCodec<TraceResponseDTO> {

    static final String TRACERESPONSE = "TraceResponse";
    static final String TRACERESPONSES = "TraceResponses";

    static final String SRCDEV = "source";
    static final String DSTDEV = "destination";
    static final String TYPE = "type";
    static final String FILTER = "filter";
    static final String TRACEID = "traceid";
    static final String STATUS = "status";

    public TraceResponseCodec() {
        super(TRACERESPONSE, TRACERESPONSES);

    }

    @Override
    public TraceResponseDTO decode(ObjectNode node) {
        return null;
    }

    @Override
    public ObjectNode encode(TraceResponseDTO response) {

        ObjectNode node = mapper.createObjectNode();
        node.put(SRCDEV, response.filter().srcIp().toString());
        node.put(DSTDEV, response.filter().destIp().toString());
        node.put(TYPE, response.type().toString());
        node.put(TRACEID, response.traceIdentifier());
        node.put(STATUS, response.status().toString());

        // Path order follows the iteration order of the set that response.path() returns.
        ArrayNode pathArray = mapper.createArrayNode();
        Set<TracePath> pathSet = response.path();
        for (TracePath tp: pathSet) {
            ObjectNode path = mapper.createObjectNode();
            ArrayNode links = mapper.createArrayNode();
            for (Link ln : tp.path().links()) {
                // tp.stats(ln) may be null, in which case json leaves out packetcount for that
                // hop.
                links.add(json(mapper, ln, tp.stats(ln)));
            }
            path.put("Hops", links);
            path.put("status", tp.status().toString());
            pathArray.add(path);
        }
        node.put("paths", pathArray);
        return node;
    }

    private JsonNode json(ObjectMapper mapper, Link link, TraceStats stats) {
        ObjectNode hop = mapper.createObjectNode();

        ElementId one = link.src().elementId();
        ElementId two = link.dst().elementId();

        // DIRECT_LINK, MULTIHOP_LINK and NODE map to INTERCONNECT, INDIRECT and STATION; a link of
        // any other type gets no type field.
        if (link.type() == Link.Type.DIRECT_LINK) {
            hop.put("type", "INTERCONNECT");
        } else if (link.type() == Link.Type.MULTIHOP_LINK) {
            hop.put("type", "INDIRECT");
        } else if (link.type() == Link.Type.NODE) {
            hop.put("type", "STATION");
        }

        // An endpoint that is not a NodeId is cast to DeviceId and written with its port as a
        // long, while a NodeId endpoint writes neither name nor port. Example: a NODE link from a
        // host NodeId to a switch port writes type STATION with only n2 and p2.
        if (!(one instanceof NodeId)) {
            hop.put("n1", ((DeviceId) one).toString());
            hop.put("p1", link.src().interfaceId().port().toLong());
        }
        if (!(two instanceof NodeId)) {
            hop.put("n2", ((DeviceId) two).toString());
            hop.put("p2", link.dst().interfaceId().port().toLong());
        }
        if (stats != null) {
            hop.put("packetcount", stats.packetCount());
        }
        return hop;
    }
}
