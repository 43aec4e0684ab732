package com.hp.mvisor.misc.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.hp.mvisor.misc.dm.NetworkDevice;
import com.hp.util.ip.IpAddress;

import org.junit.jupiter.api.Test;

class FlowStatsTest {

    @Test
    void countersReplacePerKey() {
        FlowStats<String> fs = new FlowStats<>(new NetworkDevice(IpAddress.valueOf("127.0.0.2")));
        fs.setStats("a", 3L);
        fs.setStats("a", 4L);
        assertEquals(4L, fs.getStats("a"));
        assertNull(fs.getStats("b"));
        assertEquals("{key = a value = 4}", fs.stats());
    }

}
