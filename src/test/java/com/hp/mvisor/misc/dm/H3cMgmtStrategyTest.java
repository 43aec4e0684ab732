/*
 * Tests H3cMgmtStrategy against an in-memory NETCONF tunnel service and a recording OpenFlow
 * driver. createTap makes or reuses one tunnel per sink IP on the switch and pushes flows that
 * output to its ifIndex. deleteTap removes a capture's flows and removes the tunnel only once no
 * flow uses it. Further tests cover refusing a tunnel that another session's flow already uses,
 * removing the tunnel when every flow fails, and tracker flows that need no tunnel. ts and drv are
 * instance fields, so each test starts empty.
 */
package com.hp.mvisor.misc.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.exception.dm.DeviceNotSupportedException;
import com.hp.mvisor.misc.MvisorLog;
import com.hp.mvisor.misc.config.DefaultMonitorSink;
import com.hp.mvisor.misc.config.MonitorFilter;
import com.hp.mvisor.misc.config.RawDeviceMonitorConfig;
import com.hp.netconf.device.InMemoryTunnelService;
import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.DataPathId;
import com.hp.of.lib.match.FieldFactory;
import com.hp.of.lib.match.OxmBasicFieldType;
import com.hp.of.lib.mp.MBodyFlowStats;
import com.hp.of.lib.msg.FlowModCommand;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.PortNumber;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** J14 and J18 on Comware switches: a NETCONF tunnel, and OpenFlow flows to it. */
class H3cMgmtStrategyTest {

    private static final IpAddress IP = IpAddress.valueOf("127.0.0.1");
    private static final IpAddress SINK_IP = IpAddress.valueOf("127.0.0.9");
    private static final DataPathId DPID = DataPathId.valueOf("00:00:00:00:00:00:00:0c");
    /**
     * All captures here share this sink, so they share one tunnel.
     */
    private static final DefaultMonitorSink SINK = new DefaultMonitorSink(PortNumber.valueOf(4789), SINK_IP);
    private static final ProtocolVersion V13 = ProtocolVersion.V_1_3;

    private final InMemoryTunnelService ts = new InMemoryTunnelService();
    private final RecordingDriver drv = new RecordingDriver();

    private H3cMgmtStrategy strategy() {
        H3cMgmtStrategy s = new H3cMgmtStrategy();
        s.setLogger(MvisorLog.DM.getLogger());
        s.setDriver(drv);
        s.setTunnelService(ts);
        return s;
    }

    private static NetworkDevice device() {
        NetworkDevice dev = new NetworkDevice(IP, DPID);
        dev.negotiated(V13);
        return dev;
    }

    /**
     * The destination port is the only difference between filters, so config(80) and config(443)
     * are two captures on the same switch and sink.
     */
    private static Set<Filter> filters(int dstPort) {
        Set<Filter> filters = new HashSet<>();
        filters.add(new MonitorFilter(IpProtocol.TCP, IpAddress.valueOf("127.0.0.20"), PortNumber.valueOf(dstPort),
                BigPortNumber.valueOf(3)));
        return filters;
    }

    private static RawDeviceMonitorConfig config(int dstPort) {
        return new RawDeviceMonitorConfig(DPID, IP, SINK, filters(dstPort));
    }

    @Test
    void tunnelCarriesTheFlowsAndGoesWithTheLastOne() throws Exception {
        H3cMgmtStrategy s = strategy();
        // createTap returns the tunnel's ifIndex, 1 for the first tunnel; the service maps sink IP
        // to ifIndex.
        assertEquals(1, s.createTap(config(80), device()));
        assertEquals(Map.of(SINK_IP, 1L), ts.tunnels(IP));
        // The flow applies output to tunnel port 1 and writes output to NORMAL.
        assertEquals("[APPLY_ACTIONS:[OUTPUT:1], WRITE_ACTIONS:[OUTPUT:NORMAL]]",
                drv.flows(IP).get(0).getInstructions().toString());
        // The second capture reuses the same tunnel and gets the same ifIndex.
        assertEquals(1, s.createTap(config(443), device()));

        // Removes only the port-443 capture (the config carries an extra true flag); the port-80
        // flow and the tunnel remain.
        s.deleteTap(new RawDeviceMonitorConfig(IP, SINK, filters(443), true), device());
        assertEquals(1, drv.flows(IP).size());
        assertEquals(Map.of(SINK_IP, 1L), ts.tunnels(IP));

        // a flow that cannot be removed keeps the tunnel
        drv.fail = true;
        // Flow removal fails, so the tunnel is kept.
        s.deleteTap(config(80), device());
        assertEquals(Map.of(SINK_IP, 1L), ts.tunnels(IP));
        drv.fail = false;

        // With the driver working again, the last flow and then the tunnel are removed.
        s.deleteTap(config(80), device());
        assertTrue(drv.flows(IP).isEmpty());
        assertTrue(ts.tunnels(IP).isEmpty());
    }

    @Test
    void tunnelUsedByAnotherSessionIsRefused() throws Exception {
        // Sets up another session's tunnel to the same sink and a flow at FORWARD_FLOW_PRIORITY
        // that outputs to it.
        long ifIndex = ts.createTunnel(device(), IP, SINK_IP);
        MonitorFilter other = new MonitorFilter(IpAddress.valueOf("127.0.0.30"), IpAddress.valueOf("127.0.0.31"), 1L, 0, 0,
                H3cMgmtStrategy.FORWARD_FLOW_PRIORITY);
        drv.pushFlows(IP, OfTranslator.constructOfmFlowModFor5900(other, ifIndex, FlowModCommand.ADD, 1, V13));
        // createTap is refused and leaves the existing flow and tunnel exactly as they were.
        assertThrows(DeviceNotSupportedException.class, () -> strategy().createTap(config(80), device()));
        assertEquals(1, drv.flows(IP).size());
        assertEquals(Map.of(SINK_IP, ifIndex), ts.tunnels(IP));
    }

    @Test
    void tunnelIsDestroyedWhenEveryFlowFails() throws Exception {
        drv.fail = true;
        // Every flow push fails, and the newly made tunnel must be gone afterwards.
        assertThrows(DeviceNotSupportedException.class, () -> strategy().createTap(config(80), device()));
        assertTrue(ts.tunnels(IP).isEmpty());
    }

    @Test
    void setsAndUnsetsTrackerFlows() throws Exception {
        H3cMgmtStrategy s = strategy();
        assertTrue(s.setTracker(config(80), device()));
        List<MBodyFlowStats> flows = s.getFlowStats(config(80), device());
        assertEquals(1, flows.size());
        // The tracker flow matches on TCP destination port 80 from the filter.
        assertTrue(flows.get(0).getMatch().getMatchFields().contains(FieldFactory.createBasicField(
                ProtocolVersion.V_1_3, OxmBasicFieldType.TCP_DST, PortNumber.valueOf(80))));
        assertTrue(s.unSetTracker(config(80), device()));
        assertTrue(s.getFlowStats(config(80), device()).isEmpty());
        drv.fail = true;
        // With the driver failing, both calls return false instead of throwing.
        assertFalse(s.setTracker(config(80), device()));
        assertFalse(s.unSetTracker(config(80), device()));
    }
}
