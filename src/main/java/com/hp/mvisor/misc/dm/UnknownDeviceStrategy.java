/*
 * Device-management strategy that refuses tap operations: creating, deleting and listing taps all
 * throw DeviceNotSupportedException naming the device's vendor and firmware, and it reports no
 * supported filter types. It can still install and remove tracker flows by translating each filter
 * rule of a monitor config into an OpenFlow flow-mod, which it pushes to the config's datapath
 * through the driver. setDriver and setLogger must be called before setTracker or unSetTracker,
 * because both methods use those fields.
 */
package com.hp.mvisor.misc.dm;

import com.hp.mvisor.common.config.DeviceMonitorConfig;
import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.dm.Device;
import com.hp.mvisor.common.dm.DeviceMgmtStrategy;
import com.hp.mvisor.common.dm.Driver;
import com.hp.mvisor.common.dm.PacketFilterType;
import com.hp.mvisor.common.exception.dm.AuthenticationFailureException;
import com.hp.mvisor.common.exception.dm.DeviceNotSupportedException;
import com.hp.of.lib.OpenflowException;
import com.hp.of.lib.mp.MBodyFlowStats;
import com.hp.of.lib.msg.FlowModCommand;
import com.hp.of.lib.msg.OfmFlowMod;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpErrorDescriptor;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

public class UnknownDeviceStrategy implements DeviceMgmtStrategy {

    /**
     * Both drv and log start as null and are only assigned by setDriver and setLogger.
     */
    private Driver drv = null;
    private Logger log = null;
    @Override
    public long createTap(DeviceMonitorConfig config, Device dev)
            throws DeviceNotSupportedException {

        String msg = "Unsupported device " + dev.vendor() + "firmware :" + dev.firmwareVersion();
        throw new DeviceNotSupportedException(msg);
    }

    @Override
    public void deleteTap(DeviceMonitorConfig config, Device dev)
            throws DeviceNotSupportedException {
        String msg = "Unsupported device " + dev.vendor() + "firmware :" + dev.firmwareVersion();
        throw new DeviceNotSupportedException(msg);
    }

    @Override
    public Set<DeviceMonitorConfig> getTaps(Device dev)
            throws DeviceNotSupportedException {
        String msg = "Unsupported device " + dev.vendor() + "firmware :" + dev.firmwareVersion();
        throw new DeviceNotSupportedException(msg);
    }

    @Override
    public Set<PacketFilterType> getSupportedFilterTypes(Device dev) {
        // A new empty set is returned on each call, so a caller can change it without affecting
        // any other caller.
        return new HashSet<PacketFilterType>();
    }

    @Override
    public void setScp(
            CommandProcessor<Oid, SnmpErrorDescriptor> scp) {
    }

    @Override
    public void setDriver(Driver driver) {
       this.drv = driver;
    }

    @Override
    public String strategy() {
        return null;
    }

    public void setLogger(Logger log) {
        this.log = log;
    }

    @Override
    public void setTimeout(long timeout) {
    }

	/**
	 * Pushes one ADD flow-mod per filter rule in the rule set's iteration order; the first
	 * OpenflowException stops the loop and returns false, and flows pushed before it are not
	 * removed.
	 */
	@Override
    public boolean setTracker(DeviceMonitorConfig dm, Device dev)
            throws AuthenticationFailureException,
            DeviceNotSupportedException {
        this.log.debug("configuring tracker flow for {} , filter size {}",dm.tappedDevice(),dm.filterRule().size());
        for (Filter f : dm.filterRule() ) {
            // Built with the same 0L and -1 arguments as in unSetTracker, so the later
            // DELETE_STRICT, which needs an exact match, targets the flow this ADD installs.
            OfmFlowMod fm = OfTranslator.constructOfmFlowMod(f, 0L, FlowModCommand.ADD, -1, dev.negotiated());
            try {
                drv.ofDriver().pushFlows(dm.dpid(), fm);
                this.log.debug("pushed flow successfully");
            } catch (OpenflowException e) {
                // The stack trace goes to standard error rather than to the injected logger.
                e.printStackTrace();
                return false;
            }
        }
		return true;
	}

	@Override
	public List<MBodyFlowStats> getFlowStats(DeviceMonitorConfig dm, Device dev)
			throws AuthenticationFailureException,
			DeviceNotSupportedException, OpenflowException {
		return null;
	}

	/**
	 * Mirrors setTracker with DELETE_STRICT, stopping at the first failure and returning false
	 * without restoring flows already deleted.
	 */
	@Override
	public boolean unSetTracker(DeviceMonitorConfig dm, Device dev)
			throws AuthenticationFailureException,
			DeviceNotSupportedException {
		this.log.debug("configuring tracker flow for {} , filter size {}",dm.tappedDevice(),dm.filterRule().size());
        for (Filter f : dm.filterRule() ) {
            OfmFlowMod fm = OfTranslator.constructOfmFlowMod(f, 0L, FlowModCommand.DELETE_STRICT, -1,dev.negotiated());
            try {
                drv.ofDriver().pushFlows(dm.dpid(), fm);
                this.log.debug("pushed flow successfully");
            } catch (OpenflowException e) {
                e.printStackTrace();
                return false;
            }
        }
		return true;
	}
}
