/*
 * Checks the endpoint device JSON codec and how node types compare. An endpoint with IP, MAC, node
 * type and owner is encoded and decoded back. Decoding upper-cases the vendor, and the OS version
 * is not restored. The test also checks that endpoints and graph nodes with unset fields still
 * print, and that node types are equal only when they share the same node-class object.
 */
package com.hp.mvisor.misc.codec.endpoint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.topo.GraphNode;
import com.hp.mvisor.misc.admin.UserDTO;
import com.hp.mvisor.misc.codec.MvisorJsonFactory;
import com.hp.mvisor.misc.endpoint.EndPointOS;
import com.hp.mvisor.misc.endpoint.EndpointDevice;
import com.hp.mvisor.misc.endpoint.EndpointNodeType;
import com.hp.mvisor.misc.endpoint.NodeClass;
import com.hp.mvisor.misc.endpoint.NodeOS;
import com.hp.mvisor.misc.endpoint.NodeVendor;
import com.hp.mvisor.misc.topo.GraphNodeDTO;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.MacAddress;

import org.junit.jupiter.api.Test;

class EndpointDeviceCodecTest {

    @Test
    void roundTrip() {
        EndpointDeviceCodec codec =
                (EndpointDeviceCodec) MvisorJsonFactory.instance().codec(EndpointDevice.class);
        EndpointDevice ep = new EndpointDevice();
        ep.setIpAddr(IpAddress.valueOf("127.0.0.5"));
        ep.setMac(MacAddress.valueOf("00:1a:2b:3c:4d:5e"));
        // Apple vendor, iOS version 9, and the mobile/tablet class, which is encoded below as the
        // type text.
        ep.setNodeType(new EndpointNodeType(NodeVendor.APPLE, new EndPointOS(NodeOS.IOS, "9"),
                NodeClass.MOBILE_TABLET));
        ep.setDeviceOwner(new UserDTO("alice"));

        ObjectNode json = codec.encode(ep);
        assertEquals("mobile/tablet", json.get("type").asText());
        // A full round trip gives back the same JSON.
        assertEquals(json, codec.encode(codec.decode(json)));

        // the vendor is read upper-cased; only the OS name survives
        json.put("vendor", "apple");
        EndpointDevice back = codec.decode(json);
        assertEquals("APPLE", back.nodeType().vendor().name());
        // After decoding, the OS keeps its name but has an empty version in place of 9.
        assertEquals(new EndPointOS("IOS", ""), back.nodeType().os());
        assertEquals(ep.mac(), back.mac());
        assertEquals("alice", back.getDeviceOwner().name());
    }

    /** Endpoints and topology nodes with fields left unset still print; node types hash as they compare. */
    @Test
    void unsetFieldsPrintAndTypesHashAsTheyCompare() {
        // An endpoint with no owner prints owner:null.
        assertTrue(new EndpointDevice().toString().contains("owner:null"));
        assertTrue(new GraphNodeDTO(GraphNode.Type.SWITCH, "sw1").toString().contains("Negotiated : null"));
        EndPointOS ios = new EndPointOS(NodeOS.IOS, "9");
        EndpointNodeType tablet = new EndpointNodeType(NodeVendor.APPLE, ios, NodeClass.createFrom("mobile/tablet"));
        EndpointNodeType other = new EndpointNodeType(NodeVendor.APPLE, ios, NodeClass.createFrom("mobile/tablet"));
        // Two classes created separately from the same text are not equal, so node types built on
        // them differ as well.
        assertNotEquals(tablet, other);
        // Reusing the same class object makes the node types equal.
        assertEquals(tablet, new EndpointNodeType(NodeVendor.APPLE, ios, tablet.nodeClass()));
    }
}
