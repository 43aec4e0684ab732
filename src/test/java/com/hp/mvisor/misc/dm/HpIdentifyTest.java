/*
 * Checks how an HP switch is identified, using one SNMP agent that is started before all tests and
 * stopped after them. SystemDescription.parse turns either an SNMP system description or an
 * OpenFlow description body into a vendor, firmware and model. HpSnmpDriver reads the description
 * through a command processor whose communities come from a stored key. The same processor is
 * asked for the copy mechanism of each vendor. With a community the agent does not answer, the
 * mechanism comes back UNKNOWN and the description read fails with a timeout.
 */
package com.hp.mvisor.misc.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.hp.mvisor.common.dm.CopyMechanism;
import com.hp.mvisor.common.dm.DeviceVendor;
import com.hp.mvisor.common.exception.dm.SnmpException;
import com.hp.mvisor.misc.MvisorLog;
import com.hp.of.lib.mp.MBodyDesc;
import com.hp.sdn.driver.InMemoryKeyService;
import com.hp.sdn.driver.SnmpKey;
import com.hp.util.ip.IpAddress;
import com.hp.util.snmp.SnmpVersionType;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpError;
import com.hp.util.snmp.command.SnmpErrorDescriptor;

import java.io.IOException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.snmp.SnmpSwitch;

/** J11: identify an HP switch from its descriptions, over SNMP and through a stored key. */
class HpIdentifyTest {

    /**
     * The description the agent reports; the first parse case expects firmware KB.16.01.0004 and
     * model 5406Rzl2 from it.
     */
    private static final String DESCR = "HP J9850A Switch 5406Rzl2, revision KB.16.01.0004, ROM KB.16.01.0001";
    /**
     * Agent with read community mvread and write community mvwrite; the last flag is true, the
     * value HpServiceInsertionTest uses for a switch with service insertion.
     */
    private static final SnmpSwitch SW = new SnmpSwitch("mvread", "mvwrite", DESCR, true);
    private static final IpAddress IP = IpAddress.valueOf("127.0.0.1");

    @BeforeAll
    static void start() throws IOException {
        // An IOException here fails every test in the class before any of them runs.
        SW.start();
    }

    @AfterAll
    static void stop() {
        SW.stop();
    }

    /**
     * Compares all three parsed fields, so each case below is one line: the input, then the
     * expected vendor, firmware and model.
     */
    private static void check(SystemDescription d, DeviceVendor vendor, String firmware, String model) {
        assertEquals(vendor, d.vendor());
        assertEquals(firmware, d.firmware());
        assertEquals(model, d.model());
    }

    @Test
    void parsesSysDescrAndOpenflowDescription() {
        check(SystemDescription.parse(DESCR), DeviceVendor.HP, "KB.16.01.0004", "5406Rzl2");
        check(SystemDescription.parse("ProCurve J9146A 2910al-24G Switch, revision W.14.38, ROM W.14.04"),
                DeviceVendor.HP, "W.14.38", "2910al-24G");
        // For a stack switch the model is the product number J9576A, while the firmware still
        // comes from the revision.
        check(SystemDescription.parse("HP J9576A Stack Switch, revision KA.15.16, ROM KA.15.09"),
                DeviceVendor.HP, "KA.15.16", "J9576A");
        // An unrecognised description gives UNKNOWN and the literal string "unknown" for firmware
        // and model, not null.
        check(SystemDescription.parse("Linux ovs 4.4.0"), DeviceVendor.UNKNOWN, "unknown", "unknown");
        // For OpenFlow bodies the first argument picks the vendor, the second is taken verbatim as
        // the model and the third as the firmware, as the HP and Nicira cases show.
        check(SystemDescription.parse(new MBodyDesc("HP", "3800-24G-2SFP+", "KA.15.16")), DeviceVendor.HP,
                "KA.15.16", "3800-24G-2SFP+");
        check(SystemDescription.parse(new MBodyDesc("Nicira, Inc.", "Open vSwitch", "2.0.2")), DeviceVendor.NICIRA,
                "2.0.2", "Open vSwitch");
        // An unknown manufacturer gives UNKNOWN; only the vendor is asserted.
        assertEquals(DeviceVendor.UNKNOWN, SystemDescription.parse(new MBodyDesc("Acme", "x1", "1.0")).vendor());
    }

    @Test
    void readsThroughStoredKeyAndPicksMechanism() throws Exception {
        InMemoryKeyService keys = new InMemoryKeyService();
        // The key is named lab, the profile name the NetworkDevice on the next line refers to, so
        // createSCPObject takes its communities from the key service.
        keys.add(new SnmpKey("lab", SnmpKey.TargetArgs.forSnmpV1V2(SnmpVersionType.SNMP_V2, "mvread", "mvwrite", 300, 0)));
        CommandProcessor<Oid, SnmpErrorDescriptor> scp = SnmpUtils.createSCPObject(new NetworkDevice(IP, "sw", "lab"), keys);
        HpSnmpDriver drv = new HpSnmpDriver();
        drv.setLogger(MvisorLog.DM.getLogger());
        // The raw description comes back unchanged, without parsing.
        assertEquals(DESCR, drv.getSysDescription(IP, scp, 0));
        assertEquals(CopyMechanism.SI, SnmpUtils.getSupportedMechanism(scp, 0, DeviceVendor.HP));
        assertEquals(CopyMechanism.ERSPAN, SnmpUtils.getSupportedMechanism(scp, 0, DeviceVendor.H3C));
        assertEquals(CopyMechanism.OVS_GRE, SnmpUtils.getSupportedMechanism(scp, 0, DeviceVendor.NICIRA));
        assertEquals(CopyMechanism.UNKNOWN, SnmpUtils.getSupportedMechanism(scp, 0, DeviceVendor.UNKNOWN));

        // no answer to a wrong community: the mechanism is unknown and the read times out
        CommandProcessor<Oid, SnmpErrorDescriptor> bad = RecordingDriver.scp("public", "private");
        // getSupportedMechanism reports UNKNOWN instead of throwing, whereas getSysDescription
        // raises an SnmpException carrying REQUEST_TIME_OUT for the same processor.
        assertEquals(CopyMechanism.UNKNOWN, SnmpUtils.getSupportedMechanism(bad, 0, DeviceVendor.HP));
        SnmpException e = assertThrows(SnmpException.class, () -> drv.getSysDescription(IP, bad, 0));
        assertEquals(SnmpError.REQUEST_TIME_OUT, e.getError());
    }
}
