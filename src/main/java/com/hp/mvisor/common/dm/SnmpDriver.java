package com.hp.mvisor.common.dm;

import com.hp.mvisor.common.exception.dm.SnmpException;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpErrorDescriptor;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

/**
 * A switch's SNMP side: mirror sessions, port monitors, classifiers and mirror policies, and
 * service-insertion tap tunnels. Every call runs its commands on the given processor, waiting at
 * most timeout milliseconds for each request.
 */
public interface SnmpDriver extends Driver {

    /** Makes a mirror session to the collector; returns its id. */
    int createMirrorSession(IpAddress srcIp, IpAddress destIp, PortNumber udpPort,
            CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) throws SnmpException;

    void deleteMirrorSesssion(IpAddress srcIp, IpAddress destIp, PortNumber udpPort,
            CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) throws SnmpException;

    /** The id of the mirror session to the collector; 0 when none is found. */
    int getMirrorSession(IpAddress srcIp, IpAddress destIp, PortNumber udpPort,
            CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout);

    /** Mirrors all traffic of the port into the session. */
    void startPortMonitor(int sessionId, int ifIndex, CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout)
            throws SnmpException;

    void stopPortMonitor(int sessionId, int ifIndex, CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout)
            throws SnmpException;

    /** Makes the session's classifier with one rule per rule string; returns its name. */
    String createPacketClassifier(int sessionId, String[] ruleStrings, CommandProcessor<Oid, SnmpErrorDescriptor> scp,
            long timeout) throws SnmpException;

    void deletePacketClassifier(int sessionId, CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout)
            throws SnmpException;

    /** Makes the session's policy mirroring what the classifier picks; returns its name. */
    String createMirrorPolicy(int sessionId, String packetClassifier, CommandProcessor<Oid, SnmpErrorDescriptor> scp,
            long timeout) throws SnmpException;

    void enableMirrorPolicyOnPorts(int sessionId, List<Integer> ports, String mirrorPolicy,
            CommandProcessor<Oid, SnmpErrorDescriptor> scp, long timeout) throws SnmpException;

    void disableMirrorPolicyForPorts(int sessionId, CommandProcessor<Oid, SnmpErrorDescriptor> scp,
            List<Integer> ports, long timeout) throws SnmpException;

    /** Makes (or finds) the tap tunnel from the switch at local to remote; returns its ifIndex. */
    long createTap(IpAddress remote, IpAddress local, long greKey, CommandProcessor<Oid, SnmpErrorDescriptor> scp,
            long timeout) throws SnmpException;

    void deleteTap(IpAddress remote, IpAddress local, long greKey, CommandProcessor<Oid, SnmpErrorDescriptor> scp,
            long timeout) throws SnmpException;

    /** The filter fields the switch's classifiers take. */
    Set<PacketFilterType> getSupportedFilterType();

    void setLogger(Logger log);
}
