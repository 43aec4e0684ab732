/*
 * Checks the path tracer codecs: defaults, trimming and validation in the request codec, and the
 * JSON shape that the response codec writes for paths and their hops. Requests are parsed from
 * single-quoted JSON through the local json helper. The response test builds one TracePathDTO link
 * by link, adds it to a response, and reads the encoded tree by field name.
 */
package com.hp.mvisor.misc.codec.pathtracer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.pathtracer.Tracer;
import com.hp.mvisor.misc.codec.MvisorJsonFactory;
import com.hp.mvisor.misc.config.MonitorFilter;
import com.hp.mvisor.misc.pathtracer.TracePathDTO;
import com.hp.mvisor.misc.pathtracer.TraceResponseDTO;
import com.hp.mvisor.misc.pathtracer.TracerRequestDTO;
import com.hp.mvisor.misc.pathtracer.TracerStatDTO;
import com.hp.sdn.model.DeviceId;
import com.hp.sdn.model.InterfaceId;
import com.hp.sdn.model.Link;
import com.hp.sdn.model.NodeId;
import com.hp.sdn.model.NodeLocation;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;

import org.junit.jupiter.api.Test;

class TraceCodecsTest {

    private static final MvisorJsonFactory F = MvisorJsonFactory.instance();
    private final TraceRequestCodec req = (TraceRequestCodec) F.codec(TracerRequestDTO.class);

    private static ObjectNode json(String text) throws Exception {
        // Swaps every single quote for a double quote so JSON can be written inside Java strings;
        // an apostrophe inside a value would be swapped too.
        return (ObjectNode) new ObjectMapper().readTree(text.replace('\'', '"'));
    }

    static NodeLocation at(String dev, long port) {
        // Location on a switch device whose interface id is the given port number; both ends of a
        // switch-to-switch link are built this way.
        return new NodeLocation(DeviceId.valueOf(dev), InterfaceId.valueOf(BigPortNumber.valueOf(port)));
    }

    @Test
    void requestDefaultsAndRoundTrip() throws Exception {
        TracerRequestDTO r = req.decode(json("{'source':' 127.0.0.1 ','destination':'127.0.0.2'}"));
        Filter f = r.filter();
        assertEquals(IpAddress.valueOf("127.0.0.1"), f.srcIp());
        assertEquals(Tracer.TRACEREQ_TYPE.NEXT_HOP, r.type());
        assertEquals("unknown", r.switchId());
        assertEquals(28000, f.flowPriority());
        assertEquals(5, f.hardTimeout());
        assertEquals(5, f.idleTimeout());

        // 'priority' becomes flowPriority 100 and 'duration' becomes hardTimeout 30.
        r = req.decode(json("{'source':'127.0.0.1','destination':'127.0.0.2','type':'FULL_PATH',"
                + "'switchid':'00:00:00:00:00:00:00:0a','priority':100,'duration':30}"));
        assertEquals(100, r.filter().flowPriority());
        assertEquals(30, r.filter().hardTimeout());
        // Encode must write type and switchid, because decoding its output restores FULL_PATH and
        // the given id.
        TracerRequestDTO back = req.decode(req.encode(r));
        assertEquals(Tracer.TRACEREQ_TYPE.FULL_PATH, back.type());
        assertEquals("00:00:00:00:00:00:00:0a", back.switchId());
    }

    @Test
    void requestNeedsTwoDifferentEnds() throws Exception {
        for (String bad : new String[] {"{'source':'127.0.0.1'}", "{'destination':'127.0.0.2'}",
                "{'source':'127.0.0.1','destination':'127.0.0.1 '}"}) {
            ObjectNode node = json(bad);
            // The loop variable is copied into a local for the lambda, and the bad input is passed
            // as the failure message.
            assertThrows(IllegalArgumentException.class, () -> req.decode(node), bad);
        }
    }

    @Test
    void responseEncodesPathsWithHops() {
        TracePathDTO tp = new TracePathDTO();
        // One link of each type; only the first and third carry packet statistics.
        tp.updateLinks(new Link(at("s1", 1), at("s2", 2), Link.Type.DIRECT_LINK), new TracerStatDTO(42));
        tp.updateLinks(new Link(at("s2", 3), at("s3", 4), Link.Type.MULTIHOP_LINK), null);
        // A host end has a node id and no interface.
        tp.updateLinks(new Link(new NodeLocation(NodeId.valueOf("h1"), null), at("s3", 5), Link.Type.NODE),
                new TracerStatDTO(7));
        tp.status(Tracer.TRACESTATUS.SUCCESS);
        TraceResponseDTO resp = new TraceResponseDTO(Tracer.TRACEREQ_TYPE.FULL_PATH, 9,
                new MonitorFilter(IpAddress.valueOf("127.0.0.1"), IpAddress.valueOf("127.0.0.2")));
        resp.updatePathSet(tp);

        TraceResponseCodec codec = (TraceResponseCodec) F.codec(TraceResponseDTO.class);
        ObjectNode out = codec.encode(resp);
        assertEquals(9, out.get("traceid").asLong());
        // The response's own status was never set and encodes as "UNKNOWN", while each path writes
        // its own status.
        assertEquals("UNKNOWN", out.get("status").asText());
        JsonNode path = out.get("paths").get(0);
        assertEquals("SUCCESS", path.get("status").asText());
        JsonNode hops = path.get("Hops");
        // DIRECT_LINK encodes as INTERCONNECT, MULTIHOP_LINK as INDIRECT and NODE as STATION; n1
        // and p1 come from the first end, n2 and p2 from the second (s1, port 2 here).
        assertEquals("INTERCONNECT", hops.get(0).get("type").asText());
        assertEquals("s1", hops.get(0).get("n1").asText());
        assertEquals(2, hops.get(0).get("p2").asLong());
        assertEquals(42, hops.get(0).get("packetcount").asLong());
        assertEquals("INDIRECT", hops.get(1).get("type").asText());
        // A link added with null statistics gets no packetcount field at all, not a zero.
        assertFalse(hops.get(1).has("packetcount"));
        assertEquals("STATION", hops.get(2).get("type").asText());
        // For a station hop the host end is left out, so only n2 "s3" and p2 5 from the switch end
        // appear.
        assertFalse(hops.get(2).has("n1"));
        assertEquals("s3", hops.get(2).get("n2").asText());
        assertEquals(5, hops.get(2).get("p2").asLong());
    }
}
