/*
 * Builds OpenFlow FLOW_MOD messages from a capture Filter. Each public builder fills the header
 * (priority, timeouts and cookie from the filter, no buffer, SEND_FLOW_REM and CHECK_OVERLAP
 * flags), adds an output to the tunnel port when one is given and an output to NORMAL, then fills
 * the match through three private helpers called in L2, L3, L4 order. The L3 helper returns
 * whether it added ETH_TYPE=IPv4, and the L4 helper uses that flag so the prerequisite field is
 * added at most once. From version 1.3 on, actions are wrapped in instructions; before 1.3 they
 * are attached to the message directly.
 */
package com.hp.mvisor.misc.dm;

import com.hp.mvisor.common.config.Filter;
import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.BufferId;
import com.hp.of.lib.dt.GroupId;
import com.hp.of.lib.instr.Action;
import com.hp.of.lib.instr.ActionFactory;
import com.hp.of.lib.instr.ActionType;
import com.hp.of.lib.instr.InstrMutableAction;
import com.hp.of.lib.instr.InstructionFactory;
import com.hp.of.lib.instr.InstructionType;
import com.hp.of.lib.match.FieldFactory;
import com.hp.of.lib.match.MatchFactory;
import com.hp.of.lib.match.MutableMatch;
import com.hp.of.lib.match.OxmBasicFieldType;
import com.hp.of.lib.msg.FlowModCommand;
import com.hp.of.lib.msg.FlowModFlag;
import com.hp.of.lib.msg.MessageFactory;
import com.hp.of.lib.msg.MessageType;
import com.hp.of.lib.msg.OfmFlowMod;
import com.hp.of.lib.msg.OfmMutableFlowMod;
import com.hp.of.lib.msg.Port;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.EthernetType;
import com.hp.util.ip.IpProtocol;

import java.util.EnumSet;

public class OfTranslator {

    /**
     * Shorthand that passes 100 as the table id to the full builder.
     */
    public static OfmFlowMod constructOfmFlowMod(Filter ruleFilter, long tunnelIndex, FlowModCommand cmd,
            ProtocolVersion pv) {
        return constructOfmFlowMod(ruleFilter, tunnelIndex, cmd, 100, pv);
    }

    /**
     * Returns an immutable flow mod. A tunnelIndex of 0 means no tunnel, so only the NORMAL output
     * is added. Example: tunnelIndex 5 yields OUTPUT:5 followed by OUTPUT:NORMAL, in that order,
     * inside one APPLY_ACTIONS instruction on 1.3 and later.
     */
    public static OfmFlowMod constructOfmFlowMod(Filter ruleFilter, long tunnelIndex, FlowModCommand cmd, int tableId,
            ProtocolVersion pv) {
        boolean isEthTypeSet = false;
        OfmMutableFlowMod flowMod = (OfmMutableFlowMod) MessageFactory.create(pv, MessageType.FLOW_MOD);
        flowMod.command(cmd);
        // Out group exists only from 1.3 on; ANY places no group restriction, which matters when
        // the command is a delete.
        if (pv.ge(ProtocolVersion.V_1_3))
            flowMod.outGroup(GroupId.ANY);
        flowMod.priority(ruleFilter.flowPriority());
        flowMod.idleTimeout(ruleFilter.idleTimeout());
        // NO_BUFFER: the flow mod does not release any packet held in a switch buffer.
        flowMod.bufferId(BufferId.NO_BUFFER);
        flowMod.hardTimeout(ruleFilter.hardTimeout());
        flowMod.cookie(ruleFilter.cookieId());
        // SEND_FLOW_REM makes the switch report when the entry is removed; CHECK_OVERLAP makes an
        // ADD fail if an overlapping entry with the same priority exists.
        EnumSet<FlowModFlag> flowFlags = EnumSet.of(FlowModFlag.SEND_FLOW_REM, FlowModFlag.CHECK_OVERLAP);

        flowMod.flowModFlags(flowFlags);
        MutableMatch match = MatchFactory.createMatch(pv);

        if (pv.ge(ProtocolVersion.V_1_3)) {
            // TODO tableId needs to be set
            InstrMutableAction mutIns = InstructionFactory.createMutableInstruction(pv,
                    InstructionType.APPLY_ACTIONS);
            // Zero is the no-tunnel value; the delete and tracker callers in OvsMgmtStrategy pass
            // 0.
            if (tunnelIndex != 0) {
                mutIns.addAction(ActionFactory.createAction(pv, ActionType.OUTPUT, BigPortNumber.valueOf(tunnelIndex)));
            }
            // The NORMAL output follows the tunnel output, so matched packets also take the
            // switch's ordinary forwarding path.
            mutIns.addAction(ActionFactory.createAction(pv, ActionType.OUTPUT, Port.NORMAL));
            flowMod.addInstruction(mutIns.toImmutable());
        } else {
            if (tunnelIndex != 0) {
                flowMod.addAction(ActionFactory.createAction(pv, ActionType.OUTPUT, BigPortNumber.valueOf(tunnelIndex)));
            }
            Action normalAction = ActionFactory.createAction(pv, ActionType.OUTPUT, Port.NORMAL);
            flowMod.addAction(normalAction);
        }

        // L3 must run before L4 because its returned flag tells L4 whether ETH_TYPE is already in
        // the match; L2 adds no ETH_TYPE.
        addL2MatchFields(match, ruleFilter, pv);
        isEthTypeSet = addL3MatchFields(match, ruleFilter, pv);
        addL4MatchFields(match, ruleFilter, isEthTypeSet, pv);

        flowMod.match(match.toImmutable());
        return (OfmFlowMod) flowMod.toImmutable();

    }


    /**
     * Same as constructOfmFlowMod except from 1.3 on: the tunnel output goes into an APPLY_ACTIONS
     * instruction that is added only when tunnelIndex is nonzero, and the NORMAL output goes into
     * a separate WRITE_ACTIONS instruction, so it joins the action set run at the end of pipeline
     * processing. With tunnelIndex 0 the message carries only the WRITE_ACTIONS instruction.
     * Before 1.3 the result equals the other builder's.
     */
    public static OfmFlowMod constructOfmFlowModFor5900(Filter ruleFilter, long tunnelIndex, FlowModCommand cmd, int tableId,
            ProtocolVersion pv) {
        boolean isEthTypeSet = false;
        OfmMutableFlowMod flowMod = (OfmMutableFlowMod) MessageFactory.create(pv, MessageType.FLOW_MOD);
        flowMod.command(cmd);
        if (pv.ge(ProtocolVersion.V_1_3))
            flowMod.outGroup(GroupId.ANY);
        flowMod.priority(ruleFilter.flowPriority());
        flowMod.idleTimeout(ruleFilter.idleTimeout());
        flowMod.bufferId(BufferId.NO_BUFFER);
        flowMod.hardTimeout(ruleFilter.hardTimeout());
        flowMod.cookie(ruleFilter.cookieId());
        EnumSet<FlowModFlag> flowFlags = EnumSet.of(FlowModFlag.SEND_FLOW_REM, FlowModFlag.CHECK_OVERLAP);

        flowMod.flowModFlags(flowFlags);
        MutableMatch match = MatchFactory.createMatch(pv);

        if (pv.ge(ProtocolVersion.V_1_3)) {
            InstrMutableAction mutIns = InstructionFactory.createMutableInstruction(pv,
                    InstructionType.APPLY_ACTIONS);
            if (tunnelIndex != 0) {
                mutIns.addAction(ActionFactory.createAction(pv, ActionType.OUTPUT, BigPortNumber.valueOf(tunnelIndex)));
                flowMod.addInstruction(mutIns.toImmutable());
            } 
            
            InstrMutableAction mutwriteIns = InstructionFactory.createMutableInstruction(pv,
                    InstructionType.WRITE_ACTIONS);
            mutwriteIns.addAction(ActionFactory.createAction(pv, ActionType.OUTPUT, Port.NORMAL));
            flowMod.addInstruction(mutwriteIns.toImmutable());

        } else {
            if (tunnelIndex != 0) {
                flowMod.addAction(ActionFactory.createAction(pv, ActionType.OUTPUT, BigPortNumber.valueOf(tunnelIndex)));
            }
            Action normalAction = ActionFactory.createAction(pv, ActionType.OUTPUT, Port.NORMAL);
            flowMod.addAction(normalAction);

        }

        addL2MatchFields(match, ruleFilter, pv);
        isEthTypeSet = addL3MatchFields(match, ruleFilter, pv);
        addL4MatchFields(match, ruleFilter, isEthTypeSet, pv);

        flowMod.match(match.toImmutable());

        return (OfmFlowMod) flowMod.toImmutable();
    }

    /**
     * Adds exact matches on destination MAC, source MAC and input port, each only when the filter
     * value is non-null; with all three null no L2 field is added.
     */
    private static void addL2MatchFields(MutableMatch match, Filter ruleFilter, ProtocolVersion pv) {
        if (ruleFilter.dstMac() != null) {
            match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.ETH_DST, ruleFilter.dstMac()));
        }
        if (ruleFilter.srcMac() != null) {
            match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.ETH_SRC, ruleFilter.srcMac()));
        }
        if (ruleFilter.inPort() != null) {
            match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.IN_PORT, ruleFilter.inPort()));
        }

    }

    private static boolean addL3MatchFields(MutableMatch match, Filter ruleFilter, ProtocolVersion pv) {
        boolean isEthTypeSet = false;

        if (ruleFilter.srcIp() != null || ruleFilter.destIp() != null) {
            match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.ETH_TYPE, EthernetType.IPv4));
            isEthTypeSet = true;
        }

        if (ruleFilter.srcIp() != null)
            if (ruleFilter.srcIpMask() != null)
                match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.IPV4_SRC, ruleFilter.srcIp(), ruleFilter
                        .srcIpMask().toIpAddress()));
            else
                match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.IPV4_SRC, ruleFilter.srcIp()));

        if (ruleFilter.destIp() != null)
            if (ruleFilter.dstIpMask() != null)
                match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.IPV4_DST, ruleFilter.destIp(),
                        ruleFilter.dstIpMask().toIpAddress()));
            else
                match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.IPV4_DST, ruleFilter.destIp()));

        return isEthTypeSet;
    }

    /**
     * Adds IP_PROTO and the L4 port fields, adding ETH_TYPE=IPv4 first if the L3 step did not. A
     * null port or a port of 0 counts as unset. Example: protocol UDP, destination port 53, no IPs
     * gives IP_PROTO=UDP, ETH_TYPE=IPv4, UDP_DST=53.
     */
    private static void addL4MatchFields(MutableMatch match, Filter ruleFilter, boolean isEthTypeSet, ProtocolVersion pv) {
        boolean isEthSet = isEthTypeSet;
        if (ruleFilter.protocol() != null) {
            match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.IP_PROTO, ruleFilter.protocol()));
            if (!isEthSet) {
                match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.ETH_TYPE, EthernetType.IPv4));
                isEthSet = true;
            }

        }
        // Port-only filters still add the IPv4 prerequisite; the flag is not updated here because
        // nothing below reads it.
        if ((ruleFilter.dstL4Port() != null && ruleFilter.dstL4Port().toInt() != 0)
                || (ruleFilter.srcL4Port() != null && ruleFilter.srcL4Port().toInt() != 0)) {
            if (!isEthSet) {
                match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.ETH_TYPE, EthernetType.IPv4));
            }
        }

        // Ports are matched only for TCP, UDP or SCTP; with any other or a null protocol a nonzero
        // port adds ETH_TYPE but no port field.
        if (ruleFilter.srcL4Port() != null && ruleFilter.srcL4Port().toInt() != 0) {
            if (ruleFilter.protocol() == IpProtocol.TCP)
                match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.TCP_SRC, ruleFilter.srcL4Port()));
            if (ruleFilter.protocol() == IpProtocol.UDP)
                match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.UDP_SRC, ruleFilter.srcL4Port()));
            if (ruleFilter.protocol() == IpProtocol.SCTP)
                match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.SCTP_SRC, ruleFilter.srcL4Port()));
        }
        if (ruleFilter.dstL4Port() != null && ruleFilter.dstL4Port().toInt() != 0) {
            if (ruleFilter.protocol() == IpProtocol.TCP)
                match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.TCP_DST, ruleFilter.dstL4Port()));
            if (ruleFilter.protocol() == IpProtocol.UDP)
                match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.UDP_DST, ruleFilter.dstL4Port()));
            if (ruleFilter.protocol() == IpProtocol.SCTP)
                match.addField(FieldFactory.createBasicField(pv, OxmBasicFieldType.SCTP_DST, ruleFilter.dstL4Port()));
        }
    }

}
