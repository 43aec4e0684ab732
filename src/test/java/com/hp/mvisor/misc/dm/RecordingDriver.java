package com.hp.mvisor.misc.dm;

import static com.hp.util.NamedThreadFactory.namedThreads;

import com.hp.mvisor.common.dm.Driver;
import com.hp.mvisor.common.dm.OFDriver;
import com.hp.mvisor.common.dm.SnmpDriver;
import com.hp.of.lib.OpenflowException;
import com.hp.of.lib.dt.DataPathId;
import com.hp.of.lib.match.MatchField;
import com.hp.of.lib.mp.MBodyFlowStats;
import com.hp.of.lib.msg.FlowModCommand;
import com.hp.of.lib.msg.OfmFlowMod;
import com.hp.of.lib.msg.OpenflowMessage;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpCommandProcessor;
import com.hp.util.snmp.command.SnmpConnectionConfiguration;
import com.hp.util.snmp.command.SnmpCredentials;
import com.hp.util.snmp.command.SnmpErrorDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.slf4j.Logger;

/**
 * Test driver: its OpenFlow side keeps the flows pushed to each switch (by datapath id or by IP)
 * and answers flow reads from them; its SNMP side is an HpSnmpDriver. Tunnel ports are added by
 * the test. With fail set, every push throws. scp() opens an SNMP session to the stand-in switch.
 */
class RecordingDriver implements Driver, OFDriver {

    final Map<Object, List<MBodyFlowStats>> flows = new HashMap<>();
    final Map<String, BigPortNumber> tunnelPorts = new HashMap<>();
    final SnmpDriver snmp = new HpSnmpDriver();
    boolean fail;

    /** The flows on the switch with that datapath id or IP. */
    List<MBodyFlowStats> flows(Object sw) {
        return flows.computeIfAbsent(sw, k -> new ArrayList<>());
    }

    /** Gives the switch a tunnel port of that name, as the controller would learn it. */
    void addTunnelPort(String name, DataPathId dpid, long port) {
        tunnelPorts.put(dpid + "/" + name, BigPortNumber.valueOf(port));
    }

    /** An SNMPv2c session to the stand-in switch on 127.0.0.1, with a 300 ms timeout and no retry. */
    static CommandProcessor<Oid, SnmpErrorDescriptor> scp(String read, String write) throws IOException {
        return new SnmpCommandProcessor(IpAddress.valueOf("127.0.0.1"), SnmpCredentials.forSnmpV1V2(read, write),
                SnmpConnectionConfiguration.forSnmpV2(300, 0), Executors.newCachedThreadPool(namedThreads("test-snmp")));
    }

    @Override
    public SnmpDriver getSnmpDriver() {
        return snmp;
    }

    @Override
    public OFDriver ofDriver() {
        return this;
    }

    @Override
    public void pushFlows(DataPathId dpid, OfmFlowMod flowMod) throws OpenflowException {
        push(dpid, flowMod);
    }

    @Override
    public void pushFlows(IpAddress ip, OfmFlowMod flowMod) throws OpenflowException {
        push(ip, flowMod);
    }

    /**
     * ADD replaces a flow of the same match and priority, DELETE_STRICT removes it, DELETE removes
     * every flow the match covers.
     */
    private synchronized void push(Object sw, OfmFlowMod fm) throws OpenflowException {
        if (fail)
            throw new OpenflowException("push refused");
        List<MatchField> m = fm.getMatch().getMatchFields();
        boolean strict = fm.getCommand() != FlowModCommand.DELETE;
        flows(sw).removeIf(f -> strict ? f.getPriority() == fm.getPriority() && f.getMatch().equals(fm.getMatch())
                : f.getMatch().getMatchFields().containsAll(m));
        if (fm.getCommand() == FlowModCommand.ADD)
            flows(sw).add(new MBodyFlowStats(fm));
    }

    @Override
    public synchronized List<MBodyFlowStats> getFlows(IpAddress ip) {
        return new ArrayList<>(flows(ip));
    }

    @Override
    public synchronized List<MBodyFlowStats> getFlowsStats(OpenflowMessage request, DataPathId dpid) {
        return new ArrayList<>(flows(dpid));
    }

    @Override
    public BigPortNumber getTunnelIfIndex(String portName, DataPathId dpid) {
        return tunnelPorts.get(dpid + "/" + portName);
    }

    @Override
    public void setLogger(Logger log) {
    }
}
