/*
 * Checks the service-insertion path on an HP switch. createTap writes a tunnel row to the local
 * SNMP agent and pushes an OpenFlow flow through RecordingDriver. The flow outputs to the tunnel's
 * interface index and then to NORMAL, and deleteTap removes both the row and the flow. The error
 * test maps four failures to project exceptions: a fifth capture once the tunnels are spent, a
 * switch started without service insertion, a community the agent ignores, and a driver that
 * refuses every flow, after which the tunnel row must be gone. Around the plain-switch case the
 * shared agent is stopped and restarted, so it is back for the later steps.
 */
package com.hp.mvisor.misc.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.dm.CopyMechanism;
import com.hp.mvisor.common.exception.dm.InsufficientResourceException;
import com.hp.mvisor.common.exception.dm.SnmpOperationException;
import com.hp.mvisor.common.exception.dm.SnmpTimeOutException;
import com.hp.mvisor.misc.MvisorLog;
import com.hp.mvisor.misc.config.DefaultMonitorSink;
import com.hp.mvisor.misc.config.MonitorFilter;
import com.hp.mvisor.misc.config.RawDeviceMonitorConfig;
import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.DataPathId;
import com.hp.of.lib.instr.ActOutput;
import com.hp.of.lib.instr.InstrAction;
import com.hp.of.lib.mp.MBodyFlowStats;
import com.hp.of.lib.msg.Port;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.PortNumber;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.snmp4j.smi.Integer32;

import standin.snmp.SnmpSwitch;

/** J13: captures on an HP switch through a service-insertion tunnel and OpenFlow flows to it. */
class HpServiceInsertionTest {

    private static final String DESCR = "HP J9850A Switch 5406Rzl2, revision KB.16.01.0004, ROM KB.16.01.0001";
    private static final SnmpSwitch SW = new SnmpSwitch("mvread", "mvwrite", DESCR, true);
    private static final IpAddress IP = IpAddress.valueOf("127.0.0.1");
    /**
     * Datapath id that the filters, the config, the device and the recorded flows are all keyed
     * by.
     */
    private static final DataPathId DPID = DataPathId.valueOf("00:00:00:00:00:00:00:05");
    /** The tunnel row's index: IPv4 127.0.0.1 to the sink 127.0.0.9, GRE, key 4789. */
    private static final String TUNNEL = SnmpSwitch.TUNNEL_IF_INDEX + ".1.4.127.0.0.1.4.127.0.0.9.3.4789";

    @BeforeAll
    static void start() throws IOException {
        SW.start();
    }

    @AfterAll
    static void stop() {
        SW.stop();
    }

    /**
     * Each call makes a new strategy but shares the given driver, so flows pushed by one strategy
     * are visible to the next and to the test.
     */
    private static HpDeviceMgmtStrategy strategy(RecordingDriver drv, String community) throws IOException {
        HpDeviceMgmtStrategy s = new HpDeviceMgmtStrategy();
        s.setLogger(MvisorLog.DM.getLogger());
        s.setDriver(drv);
        s.setScp(RecordingDriver.scp(community, community));
        return s;
    }

    /**
     * The device carries both an address and a datapath id, the SI mechanism, and OpenFlow 1.3,
     * whose instruction form the flow check relies on.
     */
    private static NetworkDevice device() {
        NetworkDevice dev = new NetworkDevice(IP, DPID);
        dev.copyMechanism(CopyMechanism.SI);
        dev.negotiated(ProtocolVersion.V_1_3);
        return dev;
    }

    private static RawDeviceMonitorConfig config() {
        return config(4789);
    }

    /**
     * The sink port becomes the tunnel key in the row index, so distinct ports give distinct
     * tunnels; 4789 matches TUNNEL.
     */
    private static RawDeviceMonitorConfig config(int sinkPort) {
        Set<Filter> filters = new HashSet<>();
        filters.add(new MonitorFilter(IpProtocol.TCP, IpAddress.valueOf("127.0.0.20"), PortNumber.valueOf(80),
                BigPortNumber.valueOf(7), DPID));
        return new RawDeviceMonitorConfig(DPID, IP, new DefaultMonitorSink(PortNumber.valueOf(sinkPort),
                IpAddress.valueOf("127.0.0.9")), filters);
    }

    @Test
    void tunnelIsMadeAndFlowsOutputToIt() throws Exception {
        RecordingDriver drv = new RecordingDriver();
        HpDeviceMgmtStrategy s = strategy(drv, "mvwrite");
        RawDeviceMonitorConfig cfg = config();
        // createTap returns the tunnel's interface index, and the agent holds that same value at
        // the tunnel row.
        long ifIndex = s.createTap(cfg, device());
        assertEquals(new Integer32((int) ifIndex), SW.get(TUNNEL));
        List<MBodyFlowStats> flows = drv.flows(DPID);
        assertEquals(1, flows.size());
        // The first instruction's actions output to that interface index and then to NORMAL, in
        // that order.
        assertEquals(List.of(BigPortNumber.valueOf(ifIndex), Port.NORMAL), ((InstrAction) flows.get(0).getInstructions()
                .get(0)).getActionList().stream().map(a -> ((ActOutput) a).getPort()).toList());

        s.deleteTap(cfg, device());
        assertTrue(drv.flows(DPID).isEmpty());
        assertNull(SW.get(TUNNEL));
    }

    @Test
    void errorsBecomeTheProjectsExceptions() throws Exception {
        RecordingDriver drv = new RecordingDriver();
        // the switch's tap tunnels are spent after four captures
        for (int port = 4790; port < 4794; port++)
            strategy(drv, "mvwrite").createTap(config(port), device());
        // Captures on ports 4790 to 4793 take all four tunnels, so port 4794 fails; the four are
        // then deleted so the later steps start with none.
        assertThrows(InsufficientResourceException.class, () -> strategy(drv, "mvwrite").createTap(config(4794), device()));
        for (int port = 4790; port < 4794; port++)
            strategy(drv, "mvwrite").deleteTap(config(port), device());
        // a switch without service insertion
        SnmpSwitch plain = new SnmpSwitch("mvread", "mvwrite", DESCR, false);
        // The shared agent is stopped so the plain one can serve the same address, and it is
        // restarted in finally.
        SW.stop();
        plain.start();
        try {
            assertThrows(SnmpOperationException.class, () -> strategy(drv, "mvwrite").createTap(config(), device()));
        } finally {
            plain.stop();
            SW.start();
        }
        // Community public gets no answer, which surfaces as SnmpTimeOutException.
        assertThrows(SnmpTimeOutException.class, () -> strategy(drv, "public").createTap(config(), device()));
        // every flow refused: the tunnel is taken down again
        drv.fail = true;
        // With every flow refused, createTap throws SnmpOperationException after making the
        // tunnel, which must then be gone.
        assertThrows(SnmpOperationException.class, () -> strategy(drv, "mvwrite").createTap(config(), device()));
        drv.fail = false;
        // Neither the tunnel row nor any flow remains after the failed capture.
        assertNull(SW.get(TUNNEL));
        assertTrue(drv.flows(DPID).isEmpty());
    }
}
