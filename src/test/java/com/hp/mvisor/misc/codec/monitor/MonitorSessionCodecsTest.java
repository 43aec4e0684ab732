/*
 * Checks that the monitor codecs from the shared JSON factory turn their objects into JSON and
 * back: monitor sessions and UI sessions built around one capture config, packet rows, and
 * per-switch device monitor configs with their filter sets. Each test gets a codec by object class
 * and casts it to the concrete codec type. It parses JSON written with single quotes through
 * MonitorConfigCodecTest's json helper, encodes and decodes again, and compares fields. The device
 * test also fixes how device configs compare for equality.
 */
package com.hp.mvisor.misc.codec.monitor;

import static com.hp.mvisor.misc.codec.monitor.MonitorConfigCodecTest.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.config.DeviceMonitorConfig;
import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.config.MonitorSession;
import com.hp.mvisor.common.config.MonitorState;
import com.hp.mvisor.misc.codec.MvisorJsonFactory;
import com.hp.mvisor.misc.config.DefaultMonitorConfig;
import com.hp.mvisor.misc.config.DefaultMonitorSink;
import com.hp.mvisor.misc.config.MonitorFilter;
import com.hp.mvisor.misc.config.MonitorPacketDTO;
import com.hp.mvisor.misc.config.RawDeviceMonitorConfig;
import com.hp.mvisor.misc.config.SessionId;
import com.hp.mvisor.misc.config.UiMonitorSession;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.PortNumber;

import java.util.Set;

import org.junit.jupiter.api.Test;

class MonitorSessionCodecsTest {

    private static final MvisorJsonFactory F = MvisorJsonFactory.instance();
    private static final String CONFIG = "{'configname':'web','users':[{'name':'alice'}],"
            + "'l7app':{'name':'http'},'collector':{'mirrorDstIp':'127.0.0.6'}}";

    @Test
    void sessionsRoundTrip() {
        // The cast throws ClassCastException if the factory registers some other codec for
        // MonitorSession, so the test also pins the registered codec class.
        MonitorSessionCodec sessions = (MonitorSessionCodec) F.codec(MonitorSession.class);
        ObjectNode in = json("{'state':'active','capturesession_config':" + CONFIG + "}");
        MonitorSession s = sessions.decode(in);
        assertEquals(MonitorState.ACTIVE, s.state());
        // The state and the nested config's name and first user must survive, so encode writes the
        // whole config and not just a reference to it.
        MonitorSession back = sessions.decode(sessions.encode(s));
        assertEquals(MonitorState.ACTIVE, back.state());
        assertEquals("web", back.config().name());
        assertEquals("alice", ((DefaultMonitorConfig) back.config()).userToTap().get(0).name());

        UiMonitorSessionCodec ui = (UiMonitorSessionCodec) F.codec(UiMonitorSession.class);
        // Wraps the same decoded config with a different state and a session id made from the name
        // "web".
        UiMonitorSession u = new UiMonitorSession(s.config(), MonitorState.INACTIVE, new SessionId("web"));
        ObjectNode out = ui.encode(u);
        // The encoded session_id is the text of u.sid(), and session_name carries the config name.
        assertEquals(u.sid(), out.get("session_id").asText());
        assertEquals("web", out.get("session_name").asText());
        UiMonitorSession uBack = ui.decode(out);
        assertEquals(MonitorState.INACTIVE, uBack.state());
        // mirrorDstIp from CONFIG must survive the session decode and then the UI encode and
        // decode as the tap sink IP.
        assertEquals("127.0.0.6", ((DefaultMonitorConfig) uBack.config()).tapSink().sinkIp().toString());
    }

    @Test
    void packetsAndDeviceConfigsRoundTrip() {
        MonitorPacketCodec packets = (MonitorPacketCodec) F.codec(MonitorPacketDTO.class);
        ObjectNode p = json("{'number':'1','time':'0.000012','source':'127.0.0.1',"
                + "'destination':'127.0.0.2','protocol':'TCP','length':'60','info':'SYN'}");
        // Every packet value is a JSON string, and the re-encoded node must equal the input, so
        // each field keeps its name and its exact text (for example "0.000012" is not rewritten as
        // a number).
        assertEquals(p, packets.encode(packets.decode(p)));

        RawDeviceMonitorConfigCodec devices =
                (RawDeviceMonitorConfigCodec) F.codec(DeviceMonitorConfig.class);
        Filter filter = new MonitorFilter(IpProtocol.TCP, IpAddress.valueOf("127.0.0.20"),
                PortNumber.valueOf(80), BigPortNumber.valueOf(7));
        Filter dns = new MonitorFilter(IpProtocol.UDP, IpAddress.valueOf("127.0.0.21"),
                PortNumber.valueOf(53), BigPortNumber.valueOf(7));
        DefaultMonitorSink sink = new DefaultMonitorSink(PortNumber.valueOf(5555), IpAddress.valueOf("127.0.0.6"));
        // The two filters differ in protocol, IP and port, so the set holds two entries.
        RawDeviceMonitorConfig dev = new RawDeviceMonitorConfig(IpAddress.valueOf("127.0.0.2"), sink,
                Set.of(filter, dns));
        DeviceMonitorConfig back = devices.decode(devices.encode(dev));
        // Equality is asserted apart from the sink IP and the filter set, which are then checked
        // one by one.
        assertEquals(dev, back);
        assertEquals(dev.tapDest().sinkIp(), back.tapDest().sinkIp());
        assertEquals(Set.of(filter, dns), back.filterRule());
        // An empty filter set must decode back as an empty set, so filterRule() can be called
        // without a null check.
        assertTrue(devices.decode(devices.encode(new RawDeviceMonitorConfig(IpAddress.valueOf("127.0.0.2"), sink,
                Set.of()))).filterRule().isEmpty());
        // a single filter object reads too
        ObjectNode one = devices.encode(new RawDeviceMonitorConfig(IpAddress.valueOf("127.0.0.2"), sink, Set.of(dns)));
        // Replaces the encoded filter array with its first element, so decode must accept one bare
        // object as a one-element set.
        one.set("capturesession_filter", one.get("capturesession_filter").get(0));
        assertEquals(Set.of(dns), devices.decode(one).filterRule());

        // equal configs are one switch's: with no sink the switch still counts, and may be unset
        assertNotEquals(new RawDeviceMonitorConfig(IpAddress.valueOf("127.0.0.2"), null, Set.of()),
                new RawDeviceMonitorConfig(IpAddress.valueOf("127.0.0.3"), null, Set.of()));
        // The no-argument constructor leaves the switch unset; with only the sink set, the result
        // must still differ from dev.
        RawDeviceMonitorConfig unset = new RawDeviceMonitorConfig();
        unset.setTapDest(sink);
        assertNotEquals(unset, dev);
    }
}
