package com.hp.mvisor.common.dm;

import com.hp.mvisor.common.config.DeviceMonitorConfig;
import com.hp.mvisor.common.exception.dm.SnmpException;
import com.hp.util.ip.IpAddress;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpErrorDescriptor;

import java.util.Set;

import org.slf4j.Logger;

/**
 * One way an HP switch copies captured traffic (a mirror session, or a tunnel with OpenFlow
 * flows). The setters are applied before createTap or deleteTap.
 */
public interface AuditStrategy {

    /** Sets the capture up on the switch; returns the mirror session id or tunnel ifIndex. */
    long createTap(DeviceMonitorConfig config) throws SnmpException;

    void deleteTap(DeviceMonitorConfig config) throws SnmpException;

    Set<PacketFilterType> getSupportedFilterTypes(IpAddress deviceIpAddress);

    void setScp(CommandProcessor<Oid, SnmpErrorDescriptor> scp);

    void setDriver(Driver drv);

    void setLogger(Logger log);

    void setTimeout(long timeout);

    void setTargetDevice(Device dev);
}
