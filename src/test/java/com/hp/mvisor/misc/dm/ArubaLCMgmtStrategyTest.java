/*
 * Runs the Aruba strategy against a live in-process ArubaController. createTap asks the
 * controller, through ArubaLCTunnelDriver, for a tunnel to the sink, then pushes flows through a
 * recording OpenFlow driver that output to the tunnel's ifIndex; deleteTap takes both away. The
 * controller's certificate is trusted through JVM trust store properties that point at a PKCS12
 * store written once before any test runs. Because the controller lives for the whole class, every
 * test must leave it with no tunnel, and a check after each test enforces this. The driver's fail
 * flag and the offline field drive the failure paths, and tracker flows go through the same
 * driver.
 */
package com.hp.mvisor.misc.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.exception.dm.AuthenticationFailureException;
import com.hp.mvisor.common.exception.dm.DeviceNotSupportedException;
import com.hp.mvisor.common.exception.dm.InsufficientResourceException;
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

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.aruba.ArubaController;

/** J16: captures on an Aruba access switch through a GRE tunnel made on the mobility controller; J18 on it. */
class ArubaLCMgmtStrategyTest {

    /**
     * One controller shared by every test, started in start and stopped in stop; lc passes its
     * password "secret", so "wrong" fails login.
     */
    private static final ArubaController CTL = new ArubaController("admin", "secret");
    private static final DataPathId DPID = DataPathId.valueOf("00:00:00:00:00:00:00:08");
    /**
     * The JSSE trust store path, password and type properties, in the same order as the values in
     * trust.
     */
    private static final String[] TRUST = { "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
            "javax.net.ssl.trustStoreType" };
    @TempDir
    static Path dir;

    /** The controller's certificate is trusted through a trust store of its own, or not at all. */
    private static void trust(boolean on) {
        // values[i] belongs to TRUST[i], so both arrays must keep the same order; the password
        // "trust" matches the one the store is saved with.
        String[] values = { dir.resolve("trust.p12").toString(), "trust", "PKCS12" };
        for (int i = 0; i < TRUST.length; i++) {
            if (on)
                System.setProperty(TRUST[i], values[i]);
            else
                System.clearProperty(TRUST[i]);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        CTL.start();
        // load(null, null) starts an empty PKCS12 store, which then holds only the controller's
        // certificate.
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("controller", CTL.certificate());
        try (OutputStream out = Files.newOutputStream(dir.resolve("trust.p12"))) {
            store.store(out, "trust".toCharArray());
        }
        // The properties are set only after the store has been written to disk.
        trust(true);
    }

    @AfterAll
    static void stop() {
        // Cleared so tests that run later in the same JVM do not inherit this trust store.
        trust(false);
        CTL.stop();
    }

    /** The controller holds no tunnel after each test. */
    @AfterEach
    void noTunnelLeft() {
        // A tunnel left behind would break later tests that expect tunnels().get(4789) or exactly
        // one tunnel.
        assertTrue(CTL.tunnels().isEmpty());
    }

    /**
     * Read by the driver below; drv is an instance field, so each test starts with a new driver
     * and fail unset.
     */
    private boolean offline;

    /** The switch's tunnel ports are the tunnels the controller holds; offline, it cannot be asked. */
    private final RecordingDriver drv = new RecordingDriver() {
        @Override
        public BigPortNumber getTunnelIfIndex(String portName, DataPathId dpid) {
            if (offline)
                throw new IllegalStateException("Switch not connected");
            // Finds the controller tunnel whose name matches portName and returns its ifIndex, or
            // null when none matches.
            return CTL.tunnels().values().stream().filter(t -> t.name().equals(portName))
                    .map(t -> BigPortNumber.valueOf(t.ifIndex())).findFirst().orElse(null);
        }
    };

    private static ArubaLCConfig lc(String password, String masterIp) {
        // The password fills both credential slots; "10" and "/md" reappear as fields of the
        // expected tunnel. masterIp is null in single-controller tests and the controller's
        // address in the cluster test.
        return new ArubaLCConfig("127.0.0.1", "admin", password, null, "10", masterIp, "admin", password, "md1", "/md");
    }

    private ArubaLCMgmtStrategy strategy(ArubaLCConfig lc) {
        ArubaLCMgmtStrategy s = new ArubaLCMgmtStrategy();
        s.setLogger(MvisorLog.DM.getLogger());
        s.setDriver(drv);
        // Each strategy gets its own tunnel driver bound to lc but shares drv, so tests can
        // inspect its flows.
        s.setTunnelMgmtSvc(new ArubaLCTunnelDriver(lc, MvisorLog.DM.getLogger()));
        return s;
    }

    private static NetworkDevice device(String ip) {
        NetworkDevice dev = new NetworkDevice(IpAddress.valueOf(ip), DPID);
        // Flows are built for the negotiated OpenFlow 1.3.
        dev.negotiated(ProtocolVersion.V_1_3);
        return dev;
    }

    private static RawDeviceMonitorConfig config(String ip) {
        Set<Filter> filters = new HashSet<>();
        filters.add(new MonitorFilter(IpProtocol.TCP, IpAddress.valueOf("127.0.0.20"), PortNumber.valueOf(80),
                BigPortNumber.valueOf(7), DPID));
        return new RawDeviceMonitorConfig(DPID, IpAddress.valueOf(ip), new DefaultMonitorSink(PortNumber.valueOf(4789),
                IpAddress.valueOf("127.0.0.9")), filters);
    }

    @Test
    void tunnelIsMadeAndFlowsOutputToIt() throws Exception {
        ArubaLCMgmtStrategy s = strategy(lc("secret", null));
        s.createTap(config("127.0.0.1"), device("127.0.0.1"));
        ArubaController.Tunnel t = CTL.tunnels().get(4789);
        // Expected tunnel: id 4789, source the switch, destination the sink, plus the lc values;
        // ifIndex is copied from the actual tunnel because the controller assigns it.
        assertEquals(new ArubaController.Tunnel(4789, "127.0.0.1", "127.0.0.9", "10", "/md", t.ifIndex()), t);
        // The tunnel must also be in the controller's saved configuration, not only live.
        assertEquals(CTL.tunnels(), CTL.savedTunnels());
        List<MBodyFlowStats> flows = drv.flows(DPID);
        assertEquals(1, flows.size());
        // The single flow outputs first to the tunnel port and then to NORMAL, so traffic is
        // copied to the sink and still forwarded.
        assertEquals(List.of(BigPortNumber.valueOf(t.ifIndex()), Port.NORMAL), ((InstrAction) flows.get(0)
                .getInstructions().get(0)).getActionList().stream().map(a -> ((ActOutput) a).getPort()).toList());

        s.deleteTap(config("127.0.0.1"), device("127.0.0.1"));
        assertTrue(drv.flows(DPID).isEmpty());
        // Deleting also removes the tunnel from the saved configuration.
        assertTrue(CTL.savedTunnels().isEmpty());
    }

    /** In a cluster the requests go to the master; the tunnel's source stays the switch. */
    @Test
    void clusterRequestsGoToTheMaster() throws Exception {
        ArubaLCMgmtStrategy s = strategy(lc("secret", "127.0.0.1"));
        s.createTap(config("127.0.0.2"), device("127.0.0.2"));
        assertEquals("127.0.0.2", CTL.tunnels().get(4789).source());
        // Removes the tunnel so the check after the test passes.
        s.deleteTap(config("127.0.0.2"), device("127.0.0.2"));
    }

    @Test
    void failuresLeaveNoTunnel() throws Exception {
        // Login fails before any tunnel is made.
        assertThrows(AuthenticationFailureException.class,
                () -> strategy(lc("wrong", null)).createTap(config("127.0.0.1"), device("127.0.0.1")));

        // every flow refused: the tunnel is taken down again
        drv.fail = true;
        // DeviceNotSupportedException is expected, and the saved configuration must be empty
        // afterwards.
        assertThrows(DeviceNotSupportedException.class,
                () -> strategy(lc("secret", null)).createTap(config("127.0.0.1"), device("127.0.0.1")));
        assertTrue(CTL.savedTunnels().isEmpty());

        // drv.fail is still true here too; the port lookup throws, and the check after the test
        // shows no tunnel remains.
        offline = true;
        assertThrows(DeviceNotSupportedException.class,
                () -> strategy(lc("secret", null)).createTap(config("127.0.0.1"), device("127.0.0.1")));
        offline = false;

        // the controller refuses a tunnel id in use: the tunnel of that id is deleted
        ArubaLCTunnelDriver td = new ArubaLCTunnelDriver(lc("secret", null), MvisorLog.DM.getLogger());
        td.createTunnel(config("127.0.0.1"), device("127.0.0.1"));
        assertThrows(InsufficientResourceException.class, () -> td.createTunnel(config("127.0.0.1"), device("127.0.0.1")));
    }

    /** A tunnel that other captures' active flows use stays when a new capture's flows all fail. */
    @Test
    void sharedTunnelStaysWhenEveryNewFlowFails() throws Exception {
        ArubaLCMgmtStrategy s = strategy(lc("secret", null));
        s.createTap(config("127.0.0.1"), device("127.0.0.1"));
        drv.fail = true;
        // Same switch, sink and filters as the first capture, with an extra true flag.
        RawDeviceMonitorConfig more = new RawDeviceMonitorConfig(IpAddress.valueOf("127.0.0.1"),
                config("127.0.0.1").tapDest(), config("127.0.0.1").filterRule(), true);
        assertThrows(DeviceNotSupportedException.class, () -> s.createTap(more, device("127.0.0.1")));
        // The first capture's tunnel is still there.
        assertEquals(1, CTL.tunnels().size());
        // Reset before deleteTap so flow removal succeeds and the tunnel goes before the check
        // after the test.
        drv.fail = false;
        s.deleteTap(config("127.0.0.1"), device("127.0.0.1"));
    }

    @Test
    void untrustedControllerIsRefused() {
        // Trust is turned off for this test only; finally turns it back on even when the assertion
        // fails.
        trust(false);
        try {
            assertThrows(AuthenticationFailureException.class,
                    () -> strategy(lc("secret", null)).createTap(config("127.0.0.1"), device("127.0.0.1")));
        } finally {
            trust(true);
        }
    }

    @Test
    void tracksAndReadsFlowStats() throws Exception {
        ArubaLCMgmtStrategy s = strategy(lc("secret", null));
        // A tracker flow outputs only to NORMAL; no tunnel is made.
        assertTrue(s.setTracker(config("127.0.0.1"), device("127.0.0.1")));
        List<MBodyFlowStats> flows = drv.flows(DPID);
        assertEquals(List.of(Port.NORMAL), ((InstrAction) flows.get(0).getInstructions().get(0)).getActionList()
                .stream().map(a -> ((ActOutput) a).getPort()).toList());
        // getFlowStats returns the driver's current flows for the switch.
        assertEquals(flows, s.getFlowStats(config("127.0.0.1"), device("127.0.0.1")));
        assertTrue(s.unSetTracker(config("127.0.0.1"), device("127.0.0.1")));
        assertTrue(drv.flows(DPID).isEmpty());
        drv.fail = true;
        // With flows refused, setTracker and unSetTracker return false instead of throwing.
        assertFalse(s.setTracker(config("127.0.0.1"), device("127.0.0.1")));
        assertFalse(s.unSetTracker(config("127.0.0.1"), device("127.0.0.1")));
    }
}
