/*
 * Drives HpDeviceMgmtStrategy with the MIRROR copy mechanism against a shared local SNMP agent and
 * inspects the agent's tables by OID prefix. createTap writes mirror-session and port-copy rows; a
 * filter with a destination port also adds classifier, policy and port-list rows, and deleteTap
 * must remove them. Because the agent is shared, each test deletes its tap or clears the rows it
 * planted in a finally block. Each strategy gets a RecordingDriver and a processor using one
 * community for both read and write. Further cases cover a refused port-copy row, a full session
 * table, a retry through a stored key, and the driver's classifier on its own.
 */
package com.hp.mvisor.misc.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.dm.CopyMechanism;
import com.hp.mvisor.common.exception.dm.InsufficientResourceException;
import com.hp.mvisor.common.exception.dm.SnmpOperationException;
import com.hp.mvisor.misc.MvisorLog;
import com.hp.mvisor.misc.config.DefaultMonitorSink;
import com.hp.mvisor.misc.config.MonitorFilter;
import com.hp.mvisor.misc.config.RawDeviceMonitorConfig;
import com.hp.sdn.driver.InMemoryKeyService;
import com.hp.sdn.driver.KeyService;
import com.hp.sdn.driver.SnmpKey;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.IpProtocol;
import com.hp.util.ip.PortNumber;
import com.hp.util.snmp.SnmpVersionType;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpErrorDescriptor;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;

import standin.snmp.SnmpSwitch;

/** J12: captures on an HP switch through its mirror sessions, against the stand-in agent. */
class HpMirrorTest {

    /**
     * The last flag is false, the setting HpServiceInsertionTest uses for a switch without service
     * insertion.
     */
    private static final SnmpSwitch SW = new SnmpSwitch("mvread", "mvwrite", "HP J9850A Switch 5406Rzl2, revision KB.16.01.0004, ROM KB.16.01.0001", false);
    private static final IpAddress IP = IpAddress.valueOf("127.0.0.1");
    /**
     * Sink address; it appears in the session row index right after the device address.
     */
    private static final IpAddress SINK = IpAddress.valueOf("127.0.0.9");
    /**
     * Table prefixes read back from the agent; an empty prefix after deleteTap shows every row it
     * added is gone.
     */
    private static final String SESSIONS = "1.3.6.1.4.1.11.2.14.11.1.10.1.2.3.1.2";
    private static final String PORT_COPY = "1.3.6.1.2.1.16.22.1.3.1.1.5";
    private static final String NAMED_POLICY = "1.3.6.1.4.1.11.2.14.11.5.1.61.3.1.9";
    private static final String RULE = "1.3.6.1.4.1.11.2.14.11.5.1.61.4.1.2";
    private static final String PORT_LIST = "1.3.6.1.4.1.11.2.14.11.5.1.61.2.1.5";

    @BeforeAll
    static void start() throws IOException {
        SW.start();
    }

    @AfterAll
    static void stop() {
        SW.stop();
    }

    /**
     * A null key service selects the no-argument constructor; with keys the strategy can fall back
     * to a stored key when the given community fails, as wrongCommunityIsRetriedWithStoredKey
     * shows.
     */
    private static HpDeviceMgmtStrategy strategy(KeyService keys, String community) throws IOException {
        HpDeviceMgmtStrategy s = keys == null ? new HpDeviceMgmtStrategy() : new HpDeviceMgmtStrategy(keys);
        s.setLogger(MvisorLog.DM.getLogger());
        s.setDriver(new RecordingDriver());
        s.setScp(RecordingDriver.scp(community, community));
        return s;
    }

    private static NetworkDevice device() {
        NetworkDevice dev = new NetworkDevice(IP);
        // createTap is expected to take the mirror-session path for this device.
        dev.copyMechanism(CopyMechanism.MIRROR);
        return dev;
    }

    /** A capture of in port 7 to the sink, from UDP port udp; dstPort 0 takes the whole port. */
    private static RawDeviceMonitorConfig config(int udp, int dstPort) {
        Set<Filter> filters = new HashSet<>();
        // In port 7 is the port the port-copy rows are keyed by and the bit set in the port list.
        filters.add(new MonitorFilter(IpProtocol.TCP, null, PortNumber.valueOf(dstPort), BigPortNumber.valueOf(7)));
        return new RawDeviceMonitorConfig(IP, new DefaultMonitorSink(PortNumber.valueOf(udp), SINK), filters);
    }

    @Test
    void wholePortCaptureMirrorsThePortAndIsRemoved() throws Exception {
        HpDeviceMgmtStrategy s = strategy(null, "mvwrite");
        NetworkDevice dev = device();
        RawDeviceMonitorConfig cfg = config(4001, 0);
        // The returned session is 1, and its row index holds the device address, the sink address
        // and UDP port 4001.
        assertEquals(1, s.createTap(cfg, dev));
        assertEquals(new Integer32(1), SW.get(SESSIONS + ".1.4.127.0.0.1.4.127.0.0.9.8.4001"));
        // Exactly one port-copy row exists under port 7, and its value is 1.
        assertEquals(List.of(new Integer32(1)), List.copyOf(SW.values(PORT_COPY + ".7").values()));
        s.deleteTap(cfg, dev);
        assertTrue(SW.values(SESSIONS).isEmpty());
        assertTrue(SW.values(PORT_COPY).isEmpty());
    }

    /** The switch refuses the port copy row: the capture fails and its mirror session goes. */
    @Test
    void refusedPortMonitorFailsAndRemovesTheSession() throws Exception {
        HpDeviceMgmtStrategy s = strategy(null, "mvwrite");
        RawDeviceMonitorConfig cfg = config(4005, 0);
        s.createTap(cfg, device());
        // Records the row index the first capture used so its trailing config index can be read
        // off.
        String row = SW.values(PORT_COPY + ".7").firstKey();
        s.deleteTap(cfg, device());
        // the next session's tunnel gets the next config index, where a port copy row already stands
        int next = Integer.parseInt(row.substring(row.lastIndexOf('.') + 1)) + 1;
        String taken = PORT_COPY + ".7." + next;
        SW.set(taken, new Integer32(1));
        try {
            // The refusal surfaces as SnmpOperationException, and no session row is left behind.
            assertThrows(SnmpOperationException.class, () -> s.createTap(cfg, device()));
            assertTrue(SW.values(SESSIONS).isEmpty());
        } finally {
            // Setting null removes the planted row so later tests see an empty port-copy table.
            SW.set(taken, null);
        }
    }

    @Test
    void tcpPortCaptureMakesClassifierPolicyAndPortListAndIsRemoved() throws Exception {
        HpDeviceMgmtStrategy s = strategy(null, "mvwrite");
        NetworkDevice dev = device();
        RawDeviceMonitorConfig cfg = config(4002, 80);
        assertEquals(1, s.createTap(cfg, dev));
        // Destination port 80 yields two named-policy rows and two rule rows: a class entry naming
        // MV_Class_1_IPv4 and an action-match entry.
        assertEquals(2, SW.values(NAMED_POLICY).size());
        assertEquals(Set.of(new OctetString("CLS.4.MR1.1.NAM.MV_Class_1_IPv4?"),
                new OctetString("ACT.MAT.ADF.4.PRO.06.D4L.00050.D4H.00050.")), Set.copyOf(SW.values(RULE).values()));
        // The port list is a byte bitmap; the first byte covers ports 1 to 8, with port n at 0x80
        // shifted right n-1 times, so port 7 gives 0x02.
        byte[] ports = ((OctetString) SW.values(PORT_LIST).values().iterator().next()).getValue();
        assertEquals(0x02, ports[0]); // port 7, most significant bit first
        s.deleteTap(cfg, dev);
        assertTrue(SW.values(SESSIONS).isEmpty());
        assertTrue(SW.values(NAMED_POLICY).isEmpty());
        assertTrue(SW.values(RULE).isEmpty());
    }

    @Test
    void noFreeMirrorSessionIsInsufficientResource() throws Exception {
        // Four rows planted under index 9 fill the session table, so createTap finds no free
        // session.
        for (int i = 1; i <= 4; i++)
            SW.set(SESSIONS + ".9." + i, new Integer32(i));
        try {
            assertThrows(InsufficientResourceException.class, () -> strategy(null, "mvwrite").createTap(config(4003, 0), device()));
        } finally {
            // Clearing in finally keeps a failure here from leaving the table full for other
            // tests.
            for (int i = 1; i <= 4; i++)
                SW.set(SESSIONS + ".9." + i, null);
        }
    }

    @Test
    void wrongCommunityIsRetriedWithStoredKey() throws Exception {
        InMemoryKeyService keys = new InMemoryKeyService();
        keys.add(new SnmpKey("lab", SnmpKey.TargetArgs.forSnmpV1V2(SnmpVersionType.SNMP_V2, "mvread", "mvwrite", 300, 0)));
        // The agent does not accept community public, so the strategy has to retry with the lab
        // key's communities.
        HpDeviceMgmtStrategy s = strategy(keys, "public");
        NetworkDevice dev = device();
        RawDeviceMonitorConfig cfg = config(4004, 0);
        assertEquals(1, s.createTap(cfg, dev));
        // After the retry the device records the name of the key that succeeded.
        assertEquals("lab", dev.snmpProfileName());
        s.deleteTap(cfg, dev);
        assertTrue(SW.values(SESSIONS).isEmpty());
    }

    @Test
    void classifierTakesEveryRule() throws Exception {
        HpSnmpDriver drv = new HpSnmpDriver();
        drv.setLogger(MvisorLog.DM.getLogger());
        CommandProcessor<Oid, SnmpErrorDescriptor> scp = RecordingDriver.scp("mvread", "mvwrite");
        String[] rules = { "ACT.MAT.ADF.4.PRO.06.", "ACT.MAT.ADF.4.PRO.11." };
        // Index 3 gives the class name MV_Class_3_IPv4, and each rule string is stored unchanged
        // as its own rule row.
        assertEquals("MV_Class_3_IPv4", drv.createPacketClassifier(3, rules, scp, 0));
        assertEquals(Set.of(new OctetString(rules[0]), new OctetString(rules[1])), Set.copyOf(SW.values(RULE).values()));
        // Deleting by the same index removes every rule row written for it.
        drv.deletePacketClassifier(3, scp, 0);
        assertTrue(SW.values(RULE).isEmpty());
    }
}
