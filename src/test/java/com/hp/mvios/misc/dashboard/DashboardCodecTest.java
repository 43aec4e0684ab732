/*
 * Builds a dashboard with one entry in each of its four lists and encodes it with the codec that
 * MvisorJsonFactory registers for DashboardDTO. It then checks single values by JSON Pointer. The
 * list keys differ in form: endpoints appear under "endpointDevices", session counts under the
 * singular "sessioncount", and failures and servers under the plural "failedsessions" and
 * "targetservers".
 */
package com.hp.mvios.misc.dashboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.admin.UserDTO;
import com.hp.mvisor.misc.codec.MvisorJsonFactory;
import com.hp.mvisor.misc.endpoint.EndpointDevice;
import com.hp.mvisor.misc.stats.DashboardDTO;
import com.hp.mvisor.misc.stats.FailedCountDTO;
import com.hp.mvisor.misc.stats.SessionStatsEventsDTO;
import com.hp.mvisor.misc.stats.TargetServerDTO;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.MacAddress;

import java.util.List;

import org.junit.jupiter.api.Test;

class DashboardCodecTest {

    @Test
    void encodesItsFourLists() {
        EndpointDevice ep = new EndpointDevice();
        ep.setIpAddr(IpAddress.valueOf("127.0.0.5"));
        ep.setMac(MacAddress.valueOf("00:1a:2b:3c:4d:5e"));
        ep.setDeviceOwner(new UserDTO("alice"));
        TargetServerDTO server = new TargetServerDTO("web");
        server.setSession("s1", 4L);
        server.setIpStats(IpAddress.valueOf("127.0.0.9"), 12L);
        DashboardDTO d = new DashboardDTO();
        d.setEndpointDeviceList(List.of(ep));
        // The arguments map by position to active, inactive, partial, failed, created and
        // scheduled, which is why the test reads 3, 4 and 6 for the first, fourth and sixth.
        d.setSessionStatsImpl(List.of(new SessionStatsEventsDTO(3, 2, 1, 4, 5, 6)));
        // The third argument is the success count, which the test reads as 8.
        d.setFailedCount(List.of(new FailedCountDTO("web", 1, 8)));
        d.setTargetServerData(List.of(server));

        // The cast assumes the factory returns a DashboardCodec for this class; any other codec
        // would throw ClassCastException.
        DashboardCodec codec = (DashboardCodec) MvisorJsonFactory.instance().codec(DashboardDTO.class);
        ObjectNode out = codec.encode(d);
        assertEquals("127.0.0.5", out.at("/endpointDevices/0/ip").asText());
        assertEquals("alice", out.at("/endpointDevices/0/owner").asText());
        assertEquals(3, out.at("/sessioncount/0/active").asInt());
        assertEquals(4, out.at("/sessioncount/0/failed").asInt());
        assertEquals(6, out.at("/sessioncount/0/scheduled").asInt());
        assertEquals(8, out.at("/failedsessions/0/success").asInt());
        // The session id and the IP text become object keys. An IP in dotted form contains no "/",
        // so it can be used directly as a pointer step.
        assertEquals(4, out.at("/targetservers/0/sessions/s1").asLong());
        assertEquals(12, out.at("/targetservers/0/ipaddresses/127.0.0.9").asLong());
    }
}
