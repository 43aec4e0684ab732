package com.hp.mvisor.common.dm;

import com.hp.mvisor.common.config.DeviceMonitorConfig;
import com.hp.mvisor.common.exception.dm.AuthenticationFailureException;
import com.hp.mvisor.common.exception.dm.DeviceNotSupportedException;
import com.hp.mvisor.common.exception.dm.InsufficientResourceException;
import com.hp.of.lib.OpenflowException;
import com.hp.of.lib.mp.MBodyFlowStats;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpErrorDescriptor;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

/**
 * Sets captures up on one kind of switch, and the tracker flows of path tracing. The setters are
 * applied before the other calls.
 */
public interface DeviceMgmtStrategy {

    /** Sets the capture up on the device; returns the tunnel index or session id it uses. */
    long createTap(DeviceMonitorConfig config, Device dev) throws DeviceNotSupportedException,
            AuthenticationFailureException, InsufficientResourceException;

    void deleteTap(DeviceMonitorConfig config, Device dev) throws DeviceNotSupportedException,
            AuthenticationFailureException;

    Set<DeviceMonitorConfig> getTaps(Device dev) throws DeviceNotSupportedException, AuthenticationFailureException;

    Set<PacketFilterType> getSupportedFilterTypes(Device dev);

    void setScp(CommandProcessor<Oid, SnmpErrorDescriptor> scp);

    void setDriver(Driver driver);

    /** The strategy's name. */
    String strategy();

    void setLogger(Logger log);

    void setTimeout(long timeout);

    /** Pushes a tracker flow per filter; false when a push fails. */
    boolean setTracker(DeviceMonitorConfig dm, Device dev) throws AuthenticationFailureException,
            DeviceNotSupportedException;

    /** Removes the tracker flows; false when a removal fails. */
    boolean unSetTracker(DeviceMonitorConfig dm, Device dev) throws AuthenticationFailureException,
            DeviceNotSupportedException;

    /** The flows installed on the device. */
    List<MBodyFlowStats> getFlowStats(DeviceMonitorConfig dm, Device dev) throws AuthenticationFailureException,
            DeviceNotSupportedException, OpenflowException;
}
