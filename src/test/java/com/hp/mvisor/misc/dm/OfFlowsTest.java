/*
 * Checks OfTranslator's conversion of a MonitorFilter into an OpenFlow flow mod by comparing the
 * rendered match with its 1.3 instructions or 1.0 actions. A tunnel port, when given, is output
 * before NORMAL; a tunnel of 0 leaves only NORMAL. It also checks tracker flows through
 * RecordingDriver on an unknown switch and on an HP switch. Both strategies run through the same
 * tracks helper, once with the driver accepting pushes and once refusing them. The unknown-switch
 * strategy refuses every capture operation but still sets and unsets tracker flows.
 */
package com.hp.mvisor.misc.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.dm.DeviceMgmtStrategy;
import com.hp.mvisor.common.exception.dm.DeviceNotSupportedException;
import com.hp.mvisor.misc.MvisorLog;
import com.hp.mvisor.misc.config.DefaultMonitorSink;
import com.hp.mvisor.misc.config.MonitorFilter;
import com.hp.mvisor.misc.config.RawDeviceMonitorConfig;
import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.DataPathId;
import com.hp.of.lib.msg.FlowModCommand;
import com.hp.of.lib.msg.OfmFlowMod;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.MacAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.ip.SubnetMask;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** OfTranslator's flows, and the tracker flows of J17 (unknown switch) and J18 (HP switch). */
class OfFlowsTest {

    private static final DataPathId DPID = DataPathId.valueOf("00:00:00:00:00:00:00:07");
    private static final IpAddress IP = IpAddress.valueOf("127.0.0.1");
    private static final ProtocolVersion V13 = ProtocolVersion.V_1_3;

    /**
     * Filter on in port 3 with only a protocol and a destination port; the port shows in the match
     * only for protocols that have ports.
     */
    private static MonitorFilter filter(IpProtocol proto, int dstPort) {
        return new MonitorFilter(proto, null, PortNumber.valueOf(dstPort), BigPortNumber.valueOf(3));
    }

    /**
     * Renders the match, then instructions for 1.3 or actions otherwise, the form every expected
     * string below uses.
     */
    private static String flow(OfmFlowMod fm) {
        return fm.getMatch() + " " + (fm.getVersion() == V13 ? fm.getInstructions() : fm.getActions());
    }

    @Test
    void translatesFiltersToFlows() {
        MonitorFilter f = new MonitorFilter(1L, null, null, IpAddress.valueOf("127.0.0.0"),
                IpAddress.valueOf("127.0.0.20"), SubnetMask.valueOf(new byte[] { -1, -1, -1, 0 }), null,
                IpProtocol.TCP, PortNumber.valueOf(1234), PortNumber.valueOf(80), BigPortNumber.valueOf(3), 100, DPID);
        OfmFlowMod fm = OfTranslator.constructOfmFlowMod(f, 1001, FlowModCommand.ADD, V13);
        assertEquals("[IN_PORT=3, ETH_TYPE=IPv4, IPV4_SRC=127.0.0.0/255.255.255.0, IPV4_DST=127.0.0.20, IP_PROTO=TCP,"
                + " TCP_SRC=1234, TCP_DST=80] [APPLY_ACTIONS:[OUTPUT:1001, OUTPUT:NORMAL]]", flow(fm));
        assertEquals(100, fm.getPriority());
        assertEquals(FlowModCommand.ADD, fm.getCommand());

        // the id, protocol, IP, port, in-port and two-MAC filter matches its port as the destination
        MonitorFilter macs = new MonitorFilter(2L, IpProtocol.TCP, null, PortNumber.valueOf(80), BigPortNumber.valueOf(3),
                MacAddress.valueOf("00:00:00:00:00:01"), MacAddress.valueOf("00:00:00:00:00:02"));
        // Only the destination port is asserted for this filter.
        assertTrue(flow(OfTranslator.constructOfmFlowMod(macs, 0, FlowModCommand.ADD, V13)).contains("TCP_DST=80"));

        // ports per protocol; ETH_TYPE once; none for a protocol without ports
        assertEquals("[IN_PORT=3, IP_PROTO=UDP, ETH_TYPE=IPv4, UDP_DST=53] [APPLY_ACTIONS:[OUTPUT:NORMAL]]",
                flow(OfTranslator.constructOfmFlowMod(filter(IpProtocol.UDP, 53), 0, FlowModCommand.ADD, V13)));
        // In this short filter IP_PROTO comes before ETH_TYPE, unlike the full filter above, and
        // ETH_TYPE still appears only once.
        assertEquals("[IN_PORT=3, IP_PROTO=SCTP, ETH_TYPE=IPv4, SCTP_DST=9] [APPLY_ACTIONS:[OUTPUT:NORMAL]]",
                flow(OfTranslator.constructOfmFlowMod(filter(IpProtocol.SCTP, 9), 0, FlowModCommand.ADD, V13)));
        // ICMP has no ports, so the filter's port 80 is dropped from the match.
        assertEquals("[IN_PORT=3, IP_PROTO=ICMP, ETH_TYPE=IPv4] [APPLY_ACTIONS:[OUTPUT:NORMAL]]",
                flow(OfTranslator.constructOfmFlowMod(filter(IpProtocol.ICMP, 80), 0, FlowModCommand.ADD, V13)));

        // OpenFlow 1.0: actions, the tunnel output first
        assertEquals("[IN_PORT=3, IP_PROTO=UDP, ETH_TYPE=IPv4, UDP_DST=53] [OUTPUT:1001, OUTPUT:NORMAL]", flow(OfTranslator
                .constructOfmFlowMod(filter(IpProtocol.UDP, 53), 1001, FlowModCommand.ADD, ProtocolVersion.V_1_0)));

        // the 5900 form: NORMAL written, the tunnel applied only when there is one
        assertEquals("[WRITE_ACTIONS:[OUTPUT:NORMAL]]", OfTranslator.constructOfmFlowModFor5900(
                filter(IpProtocol.TCP, 80), 0, FlowModCommand.ADD, 1, V13).getInstructions().toString());
        // With tunnel 7 the 5900 form applies an output to 7 ahead of the written NORMAL; with 0
        // it writes NORMAL alone.
        assertEquals("[APPLY_ACTIONS:[OUTPUT:7], WRITE_ACTIONS:[OUTPUT:NORMAL]]", OfTranslator.constructOfmFlowModFor5900(
                filter(IpProtocol.TCP, 80), 7, FlowModCommand.ADD, 1, V13).getInstructions().toString());
    }

    /**
     * Two filters, TCP 80 and UDP 53, so setTracker pushes two flows.
     */
    private static RawDeviceMonitorConfig config() {
        Set<Filter> filters = new HashSet<>();
        filters.add(filter(IpProtocol.TCP, 80));
        filters.add(filter(IpProtocol.UDP, 53));
        return new RawDeviceMonitorConfig(DPID, IP, new DefaultMonitorSink(PortNumber.valueOf(4789),
                IpAddress.valueOf("127.0.0.9")), filters);
    }

    private static NetworkDevice device() {
        NetworkDevice dev = new NetworkDevice(IP, DPID);
        dev.negotiated(V13);
        return dev;
    }

    /** Sets and unsets the tracker flows; a refused push gives false. */
    private static void tracks(DeviceMgmtStrategy s, RecordingDriver drv) throws Exception {
        RawDeviceMonitorConfig cfg = config();
        // setTracker returns true with two flows recorded, and unSetTracker returns true with none
        // left.
        assertTrue(s.setTracker(cfg, device()));
        assertEquals(2, drv.flows(DPID).size());
        assertTrue(s.unSetTracker(cfg, device()));
        assertTrue(drv.flows(DPID).isEmpty());
        // With the driver refusing, both calls return false rather than throw; fail is reset so
        // the caller keeps a working driver.
        drv.fail = true;
        assertFalse(s.setTracker(cfg, device()));
        assertFalse(s.unSetTracker(cfg, device()));
        drv.fail = false;
    }

    @Test
    void unknownSwitchRefusesCapturesButTracks() throws Exception {
        RecordingDriver drv = new RecordingDriver();
        UnknownDeviceStrategy s = new UnknownDeviceStrategy();
        s.setLogger(MvisorLog.DM.getLogger());
        s.setDriver(drv);
        // Every capture call throws DeviceNotSupportedException, and the filter-type set is empty.
        assertThrows(DeviceNotSupportedException.class, () -> s.createTap(config(), device()));
        assertThrows(DeviceNotSupportedException.class, () -> s.deleteTap(config(), device()));
        assertThrows(DeviceNotSupportedException.class, () -> s.getTaps(device()));
        assertTrue(s.getSupportedFilterTypes(device()).isEmpty());
        tracks(s, drv);
        // Flow stats are null for the unknown switch, not an empty list.
        assertNull(s.getFlowStats(config(), device()));
    }

    @Test
    void hpSwitchTracksAndReadsFlowStats() throws Exception {
        RecordingDriver drv = new RecordingDriver();
        HpDeviceMgmtStrategy s = new HpDeviceMgmtStrategy();
        s.setLogger(MvisorLog.DM.getLogger());
        s.setDriver(drv);
        // tracks leaves no flows, so trackers are set again before reading stats, which must equal
        // what the driver recorded.
        tracks(s, drv);
        s.setTracker(config(), device());
        assertEquals(drv.flows(DPID), s.getFlowStats(config(), device()));
    }
}
