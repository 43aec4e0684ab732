/*
 * Checks OvsMgmtStrategy on Open vSwitch, with an in-memory OVSDB service holding bridge br0 and a
 * RecordingDriver for flows. createTap adds a GRE port toward the sink and pushes flows out of it,
 * and a second capture to the same sink reuses that port. Deleting the last capture removes the
 * port and unregisters the switch address. The service, driver and bridge are instance fields, so
 * JUnit builds fresh ones for each test. A missing bridge, an unknown switch, a GRE interface
 * without an OpenFlow port and refused flows all end in DeviceNotSupportedException, and tracker
 * flows are set, read back and unset.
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
import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.DataPathId;
import com.hp.of.lib.match.FieldFactory;
import com.hp.of.lib.match.OxmBasicFieldType;
import com.hp.of.lib.mp.MBodyFlowStats;
import com.hp.ovsdbmgmt.core.InMemoryOvsdbMgmtService;
import com.hp.ovsdbmgmt.dal.notations.OVSDBMap;
import com.hp.ovsdbmgmt.dao.model.Bridge;
import com.hp.ovsdbmgmt.dao.model.Interface;
import com.hp.ovsdbmgmt.dao.model.Port;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.PortNumber;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** J15 and J18 on Open vSwitch: a GRE port added over OVSDB, and OpenFlow flows to it. */
class OvsMgmtStrategyTest {

    private static final IpAddress IP = IpAddress.valueOf("127.0.0.1");
    private static final DataPathId DPID = DataPathId.valueOf("00:00:00:00:00:00:00:0a");
    /**
     * The sink's port 4789 becomes the GRE port's name and key, and its address becomes the remote
     * IP.
     */
    private static final DefaultMonitorSink SINK = new DefaultMonitorSink(PortNumber.valueOf(4789),
            IpAddress.valueOf("127.0.0.9"));

    private final InMemoryOvsdbMgmtService svc = new InMemoryOvsdbMgmtService();
    private final RecordingDriver drv = new RecordingDriver();
    /**
     * Bridge br0 at the test address with DPID; a filter naming another datapath finds no bridge.
     */
    private final Bridge br = svc.addBridge(IP, "br0", DPID);

    private OvsMgmtStrategy strategy() {
        OvsMgmtStrategy s = new OvsMgmtStrategy();
        s.setLogger(MvisorLog.DM.getLogger());
        s.setDriver(drv);
        s.setMgmtSvc(svc);
        return s;
    }

    private static NetworkDevice device(IpAddress ip) {
        NetworkDevice dev = new NetworkDevice(ip, DPID);
        dev.negotiated(ProtocolVersion.V_1_3);
        return dev;
    }

    /**
     * The filter carries its own datapath id, which may differ from the config's in order to test
     * a missing bridge.
     */
    private static Set<Filter> filters(int dstPort, DataPathId dpid) {
        Set<Filter> filters = new HashSet<>();
        filters.add(new MonitorFilter(IpProtocol.TCP, IpAddress.valueOf("127.0.0.20"), PortNumber.valueOf(dstPort),
                BigPortNumber.valueOf(3), dpid));
        return filters;
    }

    private static RawDeviceMonitorConfig config(int dstPort, DataPathId dpid) {
        return new RawDeviceMonitorConfig(DPID, IP, SINK, filters(dstPort, dpid));
    }

    @Test
    void greTunnelPortCarriesTheFlowsAndIsReusedAndRemoved() throws Exception {
        OvsMgmtStrategy s = strategy();
        // The GRE interface gets OpenFlow port 1, which is why the flow outputs to 1 before
        // NORMAL.
        assertEquals(1, s.createTap(config(80, DPID), device(IP)));
        assertEquals(1, br.getPorts().size());
        Interface gre = br.getPorts().get(0).getInterfaces().get(0);
        assertEquals(List.of("4789", "gre", "4789", "127.0.0.9", 1L),
                List.of(gre.getName(), gre.getType(), gre.getGreKey(), gre.getGreRemoteIp(), gre.getOfPort()));
        assertEquals("[APPLY_ACTIONS:[OUTPUT:1, OUTPUT:NORMAL]]", drv.flows(DPID).get(0).getInstructions().toString());

        // a second capture to the same sink port reuses the GRE port
        assertEquals(1, s.createTap(config(443, DPID), device(IP)));
        assertEquals(1, br.getPorts().size());
        assertEquals(2, drv.flows(DPID).size());

        // while other flows are active the port stays
        s.deleteTap(new RawDeviceMonitorConfig(IP, SINK, filters(443, DPID), true), device(IP));
        assertEquals(1, drv.flows(DPID).size());
        assertEquals(1, br.getPorts().size());

        // Removing the last flow removes the GRE port, and the switch address is no longer
        // registered with the service.
        s.deleteTap(config(80, DPID), device(IP));
        assertTrue(drv.flows(DPID).isEmpty());
        assertTrue(br.getPorts().isEmpty());
        assertFalse(svc.isRegistered(IP));
    }

    @Test
    void portIsRemovedWhenEveryFlowFails() throws Exception {
        // Every flow push fails, so the GRE port is removed and the address unregistered by the
        // time the exception arrives.
        drv.fail = true;
        assertThrows(DeviceNotSupportedException.class, () -> strategy().createTap(config(80, DPID), device(IP)));
        assertTrue(br.getPorts().isEmpty());
        assertFalse(svc.isRegistered(IP));
    }

    /** The switch has not yet given the GRE interface an OpenFlow port number. */
    @Test
    void greInterfaceWithoutOfPortIsNotSupported() throws Exception {
        // Its key and remote IP match the sink, but it has no OpenFlow port number, so createTap
        // has nothing to output to and throws.
        Interface pending = new Interface(UUID.randomUUID());
        pending.setType("gre");
        pending.setOptions(new OVSDBMap<>(Map.of("key", "4789", "remote_ip", "127.0.0.9")));
        Port port = new Port(UUID.randomUUID());
        port.addInterface(pending);
        br.getPorts().add(port);
        assertThrows(DeviceNotSupportedException.class, () -> strategy().createTap(config(80, DPID), device(IP)));
    }

    @Test
    void missingBridgeSwitchOrPortIsNotSupported() throws Exception {
        OvsMgmtStrategy s = strategy();
        DataPathId other = DataPathId.valueOf("00:00:00:00:00:00:00:0b");
        // A filter datapath with no bridge, a device address unknown to the service, and a delete
        // with no tap all throw, and none of them adds a port.
        assertThrows(DeviceNotSupportedException.class, () -> s.createTap(config(80, other), device(IP)));
        assertThrows(DeviceNotSupportedException.class,
                () -> s.createTap(config(80, DPID), device(IpAddress.valueOf("127.0.0.2"))));
        assertThrows(DeviceNotSupportedException.class, () -> s.deleteTap(config(80, DPID), device(IP)));
        assertTrue(br.getPorts().isEmpty());

        // the port is kept when its bridge cannot be read on delete
        s.createTap(config(80, DPID), device(IP));
        assertThrows(DeviceNotSupportedException.class, () -> s.deleteTap(config(80, other), device(IP)));
        assertEquals(1, br.getPorts().size());
    }

    @Test
    void setsAndUnsetsTrackerFlows() throws Exception {
        OvsMgmtStrategy s = strategy();
        assertTrue(s.setTracker(config(80, DPID), device(IP)));
        List<MBodyFlowStats> flows = s.getFlowStats(config(80, DPID), device(IP));
        assertEquals(1, flows.size());
        // The stats flow matches TCP_DST 80, taken from the filter.
        assertTrue(flows.get(0).getMatch().getMatchFields().contains(FieldFactory.createBasicField(
                ProtocolVersion.V_1_3, OxmBasicFieldType.TCP_DST, PortNumber.valueOf(80))));
        assertTrue(s.unSetTracker(config(80, DPID), device(IP)));
        assertTrue(s.getFlowStats(config(80, DPID), device(IP)).isEmpty());
        // With the driver refusing, setTracker and unSetTracker both return false.
        drv.fail = true;
        assertFalse(s.setTracker(config(80, DPID), device(IP)));
        assertFalse(s.unSetTracker(config(80, DPID), device(IP)));
    }
}
