/*
 * Sets up and tears down a mirroring tap on a device through SNMP driver calls alone. createTap
 * makes a mirror session, then handles each filter in one of two ways: it either mirrors the whole
 * input port or builds a classifier and mirror policy and binds them to that port. deleteTap
 * undoes the same steps and then removes the session. Both methods read the driver, command
 * processor, logger and timeout fields, so setDriver, setScp, setLogger and setTimeout come first.
 * Both end the command processor session on every exit.
 */
package com.hp.mvisor.misc.dm;

import com.hp.mvisor.common.config.DeviceMonitorConfig;
import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.config.MonitorState;
import com.hp.mvisor.common.dm.AuditStrategy;
import com.hp.mvisor.common.dm.Device;
import com.hp.mvisor.common.dm.Driver;
import com.hp.mvisor.common.dm.PacketFilterType;
import com.hp.mvisor.common.dm.SnmpDriver;
import com.hp.mvisor.common.exception.dm.SnmpException;
import com.hp.util.ip.IpAddress;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpErrorDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

public class MirrorAuditStrategy implements AuditStrategy {
	private SnmpDriver drv;
	private CommandProcessor<Oid, SnmpErrorDescriptor> scp;
	private Logger log;
	final static String Strategy = "MirrorAuditStrategy";
	private long timeout;

	@Override
	public long createTap(DeviceMonitorConfig config) throws SnmpException {
		// Stays 0 when createMirrorSession throws, which is how the default cleanup branch knows
		// no session exists.
		int sessionId = 0;
		drv.setLogger(log);
		try {
			sessionId = drv.createMirrorSession(config.tappedDevice(),
					config.tapDest().sinkIp(), config.tapDest()
							.tapSrcUdpPort(), scp, timeout);

			for (Filter filter : config.filterRule()) {
				// Only the destination L4 port decides the branch. The input port number is
				// narrowed from long to int for the driver.
				if (filter.dstL4Port().toInt() == 0) {
					//catch-all : entire port traffic
					drv.startPortMonitor(sessionId, (int)filter.inPort().toLong(), scp, timeout);
				 
				} else {
					// flow-based traffic
					String[] ruleString = AclTranslator.translate(filter, drv);
					// The ACL rule strings, classifier and policy are chained: each driver call
					// consumes the name the previous one returned, all under the same session id.
					String packetClass = drv.createPacketClassifier(sessionId,
							ruleString, scp, timeout);
					String mirrorPolicy = drv.createMirrorPolicy(sessionId,
							packetClass, scp, timeout);
					List<Integer> portList = new ArrayList<Integer>();
					portList.add((int)filter.inPort().toLong());
					drv.enableMirrorPolicyOnPorts(sessionId, portList,
							mirrorPolicy, scp, timeout);
				}
				// A filter is marked ACTIVE only after its driver calls succeed. A failure jumps
				// to the catch and leaves the later filters unchanged.
				filter.setStatus(MonitorState.ACTIVE.name());
			}

		} catch (SnmpException e) {
			log.error("createCaptureSession error code:"
					+ e.getConfigError());
			log.error("createCaptureSession", e);
			// Cleanup depends on how far creation got. A classifier failure leaves only the
			// session to delete. Failures at the policy or app-control stage also delete the
			// classifier. Other errors delete the session when it was made.
			switch (e.getConfigError()) {
			case Acl_Gppcv2_Named_Policy_Entry_Creation_Failed:
			case Acl_Gppcv2_Policy_Rules_Entry_Creation_Failed:
				drv.deleteMirrorSesssion(config.tappedDevice(),
						config.tapDest().sinkIp(), config.tapDest()
								.tapSrcUdpPort(), scp, timeout);
				break;

			case Mirror_Policy_Gppcv2_Named_Policy_Entry_Creation_Failed:
			case Acl_Gppcv2_MIRROR_Policy_Rules_Entry_Creation_Failed:
				drv.deletePacketClassifier(sessionId, scp, timeout);
				drv.deleteMirrorSesssion(config.tappedDevice(),
						config.tapDest().sinkIp(), config.tapDest()
								.tapSrcUdpPort(), scp, timeout);
				break;

			case Mirror_Service_Gppcv2_App_Control_Entry_Creation_Failed:
				//TODO way to clean the mirror policy
				drv.deletePacketClassifier(sessionId, scp, timeout);
				drv.deleteMirrorSesssion(config.tappedDevice(),
						config.tapDest().sinkIp(), config.tapDest()
								.tapSrcUdpPort(), scp, timeout);
				break;
			default:
				log.debug("unhandled {}", e.getConfigError().name());
				// a later step failed after the session was made: the session goes too
				if (sessionId != 0)
					drv.deleteMirrorSesssion(config.tappedDevice(),
							config.tapDest().sinkIp(), config.tapDest()
									.tapSrcUdpPort(), scp, timeout);
				break;
			}
			// The original exception is rethrown after cleanup. If a cleanup call throws, its
			// exception propagates instead, and the finally block still ends the session.
			throw e;
		} finally {
			scp.endSession();
		}
		return sessionId;
	}

	@Override
	public void deleteTap(DeviceMonitorConfig config) throws SnmpException {
		drv.setLogger(log);
		try {
			
			// The session id is looked up from the same device, sink IP and UDP port that
			// createTap used to create it.
			int sessionId = drv.getMirrorSession(config.tappedDevice(),
					config.tapDest().sinkIp(), config.tapDest()
							.tapSrcUdpPort(), scp, timeout);
			
			for (Filter filter : config.filterRule()) {
				if (filter.dstL4Port().toInt() == 0) {
					//catch-all : all traffic
					drv.stopPortMonitor(sessionId, (int)filter.inPort().toLong(), scp,timeout);
				}
				else{
					List<Integer> portList = new ArrayList<Integer>();
					portList.add((int)filter.inPort().toLong());
					drv.disableMirrorPolicyForPorts(sessionId, scp, portList,timeout);
					// Flow filters are undone in reverse order of creation: the policy is unbound
					// from the single input port before the session's classifier is deleted.
					drv.deletePacketClassifier(sessionId, scp,timeout);
				}
				
				filter.setStatus(MonitorState.INACTIVE.name());
			}
			// The session is deleted only after every filter is undone. An SnmpException at any
			// step skips this deletion and leaves the earlier filters already marked INACTIVE.
			drv.deleteMirrorSesssion(config.tappedDevice(),
					config.tapDest().sinkIp(), config.tapDest()
							.tapSrcUdpPort(), scp, timeout);
		} catch (SnmpException e) {
			log.error("deleteCaptureSession", e);
			throw e;
		} finally {
			scp.endSession();
		}
	}

	public Set<DeviceMonitorConfig> getTaps(IpAddress deviceIpAddress) {
		return null;
	}

	@Override
	public Set<PacketFilterType> getSupportedFilterTypes(IpAddress deviceIpAddress) {
		return drv.getSupportedFilterType();
	}

	@Override
	public void setScp(CommandProcessor<Oid, SnmpErrorDescriptor> scp) {
		this.scp = scp;
	}

	@Override
	public void setDriver(Driver drv) {
		// Keeps only the SNMP driver of the given Driver.
		this.drv = drv.getSnmpDriver();
	}

	@Override
	public void setLogger(Logger log) {
		this.log = log;
	}

	public String strategy() {
		return Strategy;
	}

	@Override
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
 
	/**
	 * The target device is ignored, because each call names the device through
	 * config.tappedDevice().
	 */
	@Override
	public void setTargetDevice(Device dev) {
	}
}
