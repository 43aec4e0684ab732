/*
 * Tests two stores of monitoring numbers: per-IP totals on a target server, and the packet JSON
 * that MonitorPacketProvider keeps for each session.
 */
package com.hp.mvisor.misc.stats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hp.util.ip.IpAddress;

import java.util.Map;

import org.junit.jupiter.api.Test;

class StatsBookkeepingTest {

    private static final IpAddress A = IpAddress.valueOf("127.0.0.8");
    private static final IpAddress B = IpAddress.valueOf("127.0.0.9");

    @Test
    void targetServerAddsPerIpTotals() {
        TargetServerDTO server = new TargetServerDTO("dns");
        // Per-IP counts add up across calls and the null map changes nothing: A is 10+5=15 and B
        // is 1+2=3.
        server.setserverStats(Map.of(A, 10L, B, 1L));
        server.setserverStats(Map.of(A, 5L));
        server.setserverStats(null);
        server.setIpStats(B, 2L);
        assertEquals(Map.of(A, 15L, B, 3L), server.ipStatsMap());

        // session totals are replaced, not added
        server.setSession("s1", 4L);
        server.setSession("s1", 6L);
        assertEquals(Map.of("s1", 6L), server.getSessions());
    }

    @Test
    void packetProviderKeepsLatestPerSession() {
        // MonitorPacketProvider is called statically, so a session key that no test sets gives
        // null.
        assertNull(MonitorPacketProvider.getPackets("never-set"));
        MonitorPacketProvider.setPackets("sess-a", "{\"tap_packets\":[1]}");
        MonitorPacketProvider.setPackets("sess-b", "{\"tap_packets\":[9]}");
        // A second set for sess-a replaces its first JSON and leaves sess-b as it was.
        MonitorPacketProvider.setPackets("sess-a", "{\"tap_packets\":[2]}");
        assertEquals("{\"tap_packets\":[2]}", MonitorPacketProvider.getPackets("sess-a"));
        assertEquals("{\"tap_packets\":[9]}", MonitorPacketProvider.getPackets("sess-b"));
    }
}
