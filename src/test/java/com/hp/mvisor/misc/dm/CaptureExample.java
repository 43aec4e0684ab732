/*
 * Runs one capture from end to end and prints each step: it decodes a session config from JSON,
 * builds and encodes the agent's start-capture message, then creates and removes a tap on an
 * in-memory OVSDB bridge through OvsMgmtStrategy with a recording OpenFlow driver. The bridge must
 * exist before createTap, and the tunnel port and flows are printed before deleteTap removes them.
 */
package com.hp.mvisor.misc.dm;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.common.admin.RawConfig;
import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.misc.MvisorLog;
import com.hp.mvisor.misc.agent.AgentMsg;
import com.hp.mvisor.misc.agent.AgentMsgType;
import com.hp.mvisor.misc.agent.msg.MessageFactory;
import com.hp.mvisor.misc.codec.MvisorJsonFactory;
import com.hp.mvisor.misc.codec.monitor.MonitorConfigCodec;
import com.hp.mvisor.misc.config.DefaultMonitorConfig;
import com.hp.mvisor.misc.config.MonitorFilter;
import com.hp.mvisor.misc.config.RawDeviceMonitorConfig;
import com.hp.mvisor.misc.config.SessionId;
import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.DataPathId;
import com.hp.ovsdbmgmt.core.InMemoryOvsdbMgmtService;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.IpProtocol;

import java.util.HexFormat;
import java.util.Set;

/**
 * The library as its callers use it: a capture session decoded from JSON, the agent's start
 * message for it, and the capture set up and removed on an Open vSwitch (the in-memory OVSDB
 * stand-in, with a recording OpenFlow driver). Run it with the README's example command.
 */
public class CaptureExample {

    public static void main(String[] args) throws Exception {
        // raw_config supplies the switch list and the match fields; collector's udpsrcport and
        // mirrorDstIp become the tap sink's source port and IP.
        String json = "{'configname':'web','mode':'offline','filename':'/tmp/web.pcap',"
                + "'raw_config':{'switch_ip':['127.0.0.2'],'dst_ip':'127.0.0.10','ip_proto':'tcp','dst_port':'80'},"
                + "'operator':{'name':'alice','folderlocation':'/tmp','machineip':'127.0.0.5'},"
                + "'collector':{'udpsrcport':'4789','mirrorDstIp':'127.0.0.9'}}";
        MonitorConfigCodec codec = (MonitorConfigCodec) MvisorJsonFactory.instance().codec(DefaultMonitorConfig.class);
        // Single quotes are swapped for double quotes before Jackson parses the text.
        DefaultMonitorConfig cfg = codec.decode((ObjectNode) new ObjectMapper().readTree(json.replace('\'', '"')));
        System.out.println("1. decoded session '" + cfg.name() + "', mode " + cfg.mode() + ", collector "
                + cfg.tapSink().sinkIp() + " from UDP port " + cfg.tapSink().tapSrcUdpPort());

        // The message carries mode, sink file, UDP source port, the uid of a session id built from
        // the config name, and the user.
        AgentMsg start = new AgentMsg(AgentMsgType.START_CAPTURE, cfg.mode(), cfg.tapSink().sinkFile(),
                cfg.tapSink().tapSrcUdpPort(), new SessionId(cfg.name()).uid(), cfg.mvUser());
        // The encoded bytes are printed as hex just as produced.
        byte[] wire = MessageFactory.encodeMessage(MessageFactory.create(start));
        System.out.println("2. start-capture message, " + wire.length + " bytes: " + HexFormat.of().formatHex(wire));

        RawConfig raw = cfg.rawConfigToTap();
        // Only the first switch in switch_ip is used.
        IpAddress switchIp = raw.switchIp().get(0);
        DataPathId dpid = DataPathId.valueOf("00:00:00:00:00:00:00:02");
        InMemoryOvsdbMgmtService ovsdb = new InMemoryOvsdbMgmtService();
        // The bridge is registered under the same dpid as the device below, so the strategy finds
        // it on 127.0.0.2.
        ovsdb.addBridge(switchIp, "br0", dpid);
        RecordingDriver openflow = new RecordingDriver();
        OvsMgmtStrategy ovs = new OvsMgmtStrategy();
        ovs.setLogger(MvisorLog.DM.getLogger());
        ovs.setDriver(openflow);
        ovs.setMgmtSvc(ovsdb);
        NetworkDevice dev = new NetworkDevice(switchIp, dpid);
        dev.negotiated(ProtocolVersion.V_1_3);
        Set<Filter> filters = Set.of(new MonitorFilter(IpProtocol.valueOf(raw.protocol()), raw.dstIp(),
                raw.dstPort(), BigPortNumber.valueOf(1), dpid));
        RawDeviceMonitorConfig onSwitch = new RawDeviceMonitorConfig(switchIp, cfg.tapSink(), filters, cfg);

        // createTap returns the tunnel's ofport, printed next to the bridge's first port name and
        // the flows the driver holds.
        long tunnelPort = ovs.createTap(onSwitch, dev);
        System.out.println("3. capture on " + switchIp + ": GRE port " + ovsdb.bridge(switchIp, dpid).getPorts().get(0)
                .getName() + " is ofport " + tunnelPort + ", flows " + ovs.getFlowStats(onSwitch, dev).stream()
                .map(f -> f.getMatch() + " -> " + f.getInstructions()).toList());
        ovs.deleteTap(onSwitch, dev);
        // After deleteTap both counts are printed, so removal of the port and the flows shows in
        // the output.
        System.out.println("4. removed: ports " + ovsdb.bridge(switchIp, dpid).getPorts().size() + ", flows "
                + openflow.flows(dpid).size());
    }
}
