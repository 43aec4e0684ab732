/*
 * Checks the device JSON codec and how devices sort, hash and print. A device with two ports is
 * encoded and decoded, both with and without a datapath id. A device without a datapath id is
 * encoded with an empty dpid and is decoded as found out of band. The test also checks the JSON
 * body built for a controller tunnel request.
 */
package com.hp.mvisor.misc.codec.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.dm.Device;
import com.hp.mvisor.common.dm.DeviceVendor;
import com.hp.mvisor.common.dm.Port;
import com.hp.mvisor.misc.codec.MvisorJsonFactory;
import com.hp.mvisor.misc.dm.DevicePort;
import com.hp.mvisor.misc.dm.NetworkDevice;
import com.hp.of.lib.dt.DataPathId;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.MacAddress;
import com.hp.util.json.JsonCodecException;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

class DeviceCodecTest {

    /**
     * Cast from the factory lookup, so the test also proves that Device is registered to
     * DeviceCodec.
     */
    private final DeviceCodec codec = (DeviceCodec) MvisorJsonFactory.instance().codec(Device.class);

    private static Device device(DataPathId dpid) {
        Set<Port> ports = new HashSet<>();
        // Two ports with distinct numbers and MACs, so the encoded ports array has 2 entries.
        ports.add(new DevicePort(1, MacAddress.valueOf("00:1a:2b:3c:4d:01")));
        ports.add(new DevicePort(2, MacAddress.valueOf("00:1a:2b:3c:4d:02")));
        return new NetworkDevice(IpAddress.valueOf("127.0.0.2"), dpid).name("sw1")
                .vendor(DeviceVendor.HP).firmwareVersion("K.15.18").snmpProfileName("lab")
                .vlan(10).ports(ports);
    }

    @Test
    void roundTripWithAndWithoutDpid() {
        Device dev = device(DataPathId.valueOf("00:00:00:00:00:00:00:02"));
        ObjectNode json = codec.encode(dev);
        assertEquals("00:00:00:00:00:00:00:02", json.get("dpid").asText());
        assertEquals(2, json.get("ports").size());
        Device back = codec.decode(json);
        assertEquals(dev, back);
        assertEquals(dev.ports(), back.ports());
        // Re-encoding the decoded device must give identical JSON, so decoding loses no field.
        assertEquals(json, codec.encode(back));

        Device oob = device(null);
        json = codec.encode(oob);
        // A null datapath id is written as an empty string, and reading that back marks the device
        // as discovered out of band.
        assertEquals("", json.get("dpid").asText());
        back = codec.decode(json);
        assertTrue(back.isDiscoveredOutOfBand());
        assertEquals(oob, back);
        assertEquals(json, codec.encode(back));
    }

    @Test
    void missingIpIsRefused() {
        ObjectNode json = codec.encode(device(null));
        // Without ip the device cannot be decoded.
        json.remove("ip");
        assertThrows(JsonCodecException.class, () -> codec.decode(json));
    }

    @Test
    void controllerRequestBodies() throws Exception {
        ObjectMapper m = new ObjectMapper();
        // The arguments are the tunnel source IP, the id and the destination IP, in that order,
        // going by the paths asserted below.
        JsonNode tun = m.readTree(LCCopyCfgCodec.getcreateTunnelJson("127.0.0.3", 7, "127.0.0.6"));
        assertEquals(7, tun.get("id").asInt());
        assertEquals("127.0.0.3", tun.at("/int_tun__source/ipaddr").asText());
        assertEquals("127.0.0.6", tun.at("/int_tun__dest/ipaddr").asText());
        assertTrue(tun.at("/int_tun__mode_gre/ip").asBoolean());
        // The OpenFlow-enable member is an empty JSON container.
        assertEquals(0, tun.get("int_tun__of_enable").size());
    }

    /** Distinct devices of one hash code both stay in a sorted set; a device without an IP prints. */
    @Test
    void devicesSortApartAndPrintWithoutIp() {
        NetworkDevice aa = new NetworkDevice(IpAddress.valueOf("127.0.0.2"), "Aa", null);
        NetworkDevice bb = new NetworkDevice(IpAddress.valueOf("127.0.0.2"), "BB", null);
        // "Aa" and "BB" share a String hash code, so these two devices, which share one IP, also
        // hash alike.
        assertEquals(aa.hashCode(), bb.hashCode());
        // The TreeSet keeps both, so the ordering still tells them apart when the hash codes
        // match.
        assertEquals(2, new TreeSet<>(List.of(aa, bb)).size());
        // A device built with a null IP prints ip=null instead of failing.
        assertTrue(new NetworkDevice(null).toString().contains("ip=null"));
    }
}
