/*
 * Builds a monitoring tap in two stages: an SNMP call creates a tunnel on the device, then each
 * filter becomes an OpenFlow flow mod. Each flow mod goes to the filter's datapath or, when the
 * filter has none, to the device IP. Removal sends DELETE_STRICT flow mods and drops the tunnel
 * only when every flow was removed and the config reports no other active flows. setDriver,
 * setScp, setLogger, setTimeout and setTargetDevice must all run first, since both paths use the
 * drivers, command processor, device, logger and timeout. Every exit ends the command processor
 * session.
 */
package com.hp.mvisor.misc.dm;

import com.hp.mvisor.common.config.DeviceMonitorConfig;
import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.config.MonitorState;
import com.hp.mvisor.common.dm.AuditStrategy;
import com.hp.mvisor.common.dm.Device;
import com.hp.mvisor.common.dm.Driver;
import com.hp.mvisor.common.dm.OFDriver;
import com.hp.mvisor.common.dm.PacketFilterType;
import com.hp.mvisor.common.dm.SnmpDriver;
import com.hp.mvisor.common.exception.dm.SnmpException;
import com.hp.of.lib.OpenflowException;
import com.hp.of.lib.msg.FlowModCommand;
import com.hp.of.lib.msg.OfmFlowMod;
import com.hp.util.ip.IpAddress;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpError;
import com.hp.util.snmp.command.SnmpErrorDescriptor;

import java.util.Set;

import org.slf4j.Logger;

/**
 * Implements the actions to be performed to establish a Monitoring Session:
 * a tunnel is created over SNMP and the filters are pushed as OpenFlow flows.
 */
public class OFAuditStrategy implements AuditStrategy {

	private Logger log;
	static String name = "OFAuditStrategy";
	private OFDriver odrv;
	private SnmpDriver sdrv;
	/**
	 * Supplies the negotiated OpenFlow version for each flow mod and the IP fallback for filters
	 * without a dpid.
	 */
	private Device dev;
	private CommandProcessor<Oid, SnmpErrorDescriptor> scp;
	private long timeout;

	/**
	 * Creates the tunnel over SNMP first, then pushes one ADD flow per filter pointing at that
	 * tunnel. A failing filter is counted and skipped, not rethrown; when every filter fails, the
	 * tunnel is removed and the call throws.
	 */
	@Override
	public long createTap(DeviceMonitorConfig config) throws SnmpException {
		long tunnelIndex = 0;
		sdrv.setLogger(log);
		odrv.setLogger(log);
		// Counts the filters whose flow could not be built or pushed. Compared with the filter
		// count, it decides both the throw and the tunnel removal.
		int totalfailure = 0;
		Set<Filter> filters = config.filterRule();
		log.info("inside create Service Insertion capture session");
		try {
			log.debug("Config capture session device IP:{}",
					config.tappedDevice());
			// device-mib
			tunnelIndex = sdrv.createTap(config.tapDest().sinkIp(),
					config.tappedDevice(), config.tapDest().tapSrcUdpPort()
							.toInt(), scp, timeout);
			log.info(
					"Config capture session destination {}, Sink port:{} tunnel Index:{}",
					config.tapDest().sinkIp(), config.tapDest()
							.tapSrcUdpPort().toInt(), tunnelIndex);

			// proprietary-mib and flows
			// Filters are mapped to FlowMods
			for (Filter fil : filters) {
				try {
					OfmFlowMod flowMod = OfTranslator
							.constructOfmFlowMod(fil, tunnelIndex,
									FlowModCommand.ADD, dev.negotiated());
					log.debug("The flow constructed" + flowMod.toDebugString());

					// A filter's own dpid takes precedence, and only filters without one go to the
					// device IP.
					if (fil.dpid() != null) {
						odrv.pushFlows(fil.dpid(), flowMod);
					} else { // discovered a legacy device with proprietary OF
								// support
						odrv.pushFlows(dev.ip(), flowMod);
					}
					log.info("The flow pushed of length: {}", flowMod.length());
					fil.setStatus(MonitorState.ACTIVE.name());
				} catch (IllegalArgumentException e) {
					log.error("Error while pushing the flow {}", e);
					totalfailure++;
					// Only an IllegalArgumentException records its message as the filter status;
					// the other failures leave the status as it was.
					fil.setStatus(e.getMessage());
				} catch (IllegalStateException e) {
					log.error("Error while pushing the flow {}", e);
					totalfailure++;
				} catch (OpenflowException e) {
					log.error("Error while pushing the flow {}", e);
					totalfailure++;
				} catch (Exception e) {
					log.error("Error while pushing the flow {}", e);
					totalfailure++;
				}

			}
			// No flow was pushed: the finally block removes the tunnel, and the tap failed.
			if (filters.size() == totalfailure) {
				throw new SnmpException(SnmpError.UNKNOWN_ERROR, new Throwable("No flow of the capture could be pushed"));
			}
		} catch (SnmpException e) {
			log.error("Tunnel creation on switch failed SNMP Exception:{}", e);
			throw e;
		} finally {

			// Example: with 3 filters, 3 failures throw at the check above and remove the tunnel
			// here, while 2 failures keep the tunnel and return its index. An empty filter set
			// counts as all failed, so its tunnel is removed and the call throws. If
			// sdrv.createTap throws, totalfailure is still 0, and the tunnel delete runs only for
			// an empty filter set.
			if (filters.size() == totalfailure) { // TODO : fine tune this
													// condition
				try {
					log.info("Deleting the tunnel");
					sdrv.deleteTap(config.tapDest().sinkIp(),
							config.tappedDevice(), config.tapDest()
									.tapSrcUdpPort().toInt(), scp, timeout);
					totalfailure = 0;
					log.info("Deleting the tunnel success");
				} catch (SnmpException e) {
					// A failed tunnel delete is only logged.
					log.error("Error while pushing the flow {}", e);
				}

			}
			scp.endSession();
		}

		return tunnelIndex;
	}

	@Override
	public void deleteTap(DeviceMonitorConfig config) throws SnmpException {

		try {
			log.info("Deleting session on device started");
			Set<Filter> filters = config.filterRule();
			// Counts the flows removed. Any shortfall makes the method return early, leaving the
			// tunnel and the failed filters' status in place.
			int removedCount = 0;
			for (Filter fil : filters) {
				try {
					OfmFlowMod flowMod = OfTranslator
							.constructOfmFlowMod(fil, 0,
									FlowModCommand.DELETE_STRICT,
									dev.negotiated());
					log.debug("The flow constructed" + flowMod.toDebugString());

					if (fil.dpid() != null) {
						odrv.pushFlows(fil.dpid(), flowMod);
					} else { // discovered a legacy device with proprietary OF
								// support
						odrv.pushFlows(dev.ip(), flowMod);
					}
					log.info("The flow removed of length: {}", flowMod.length());
					fil.setStatus(MonitorState.INACTIVE.name());
					removedCount++;
				} catch (OpenflowException e) {
					log.error("Error while removeing the flow {}", e);
				} catch (Exception e) {
					log.error("Error while removeing the flow {}", e);
				}

			}
			// An empty filter set passes this check with 0 of 0 removed and goes on to the tunnel
			// step.
			if (removedCount != filters.size()) {
				log.info("flow removal failed . hence not attempting to delete tunnel");
				return;
			}

			// The tunnel is deleted only when config.activeFlowsExists() is false; otherwise it
			// stays for the flows still using it.
			if (!config.activeFlowsExists()) {
				sdrv.deleteTap(config.tapDest().sinkIp(),config.tappedDevice(), config
						.tapDest().tapSrcUdpPort().toInt(), scp, timeout);
				log.info("No Active monitoring in place Deleted  tunnel successfully");

			} else {

				log.info("Active monitoring exists , tunnel still in use hence not removing");
			}

		} catch (SnmpException e) {

			log.error("Error while Deleting the tunnel {}", e);
			throw e;
		} finally {
			scp.endSession();
		}

	}

	public Set<DeviceMonitorConfig> getTaps(IpAddress deviceIpAddress) {
		log.info("Not Yet Supported");
		return null;
	}

	@Override
	public Set<PacketFilterType> getSupportedFilterTypes(
			IpAddress deviceIpAddress) {
		log.info("Not Yet Supported");
		return null;
	}

	@Override
	public void setScp(CommandProcessor<Oid, SnmpErrorDescriptor> scp) {
		this.scp = scp;
	}

	@Override
	public void setDriver(Driver drv) {
		// Both drivers come from the one Driver passed in: the OpenFlow driver for flows and the
		// SNMP driver for the tunnel.
		this.odrv = drv.ofDriver();
		this.sdrv = drv.getSnmpDriver();
	}

	@Override
	public void setLogger(Logger log) {
		this.log = log;
	}

	public String strategy() {
		return name;
	}

	@Override
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	@Override
	public void setTargetDevice(Device dev) {
		this.dev = dev;
	}
}
