/*
 * Manages packet-capture taps on Open vSwitch devices through two channels: OVSDB, reached via
 * mgmtSvc, to create and remove a GRE tunnel port on a bridge, and an OpenFlow driver to push flow
 * mods built by OfTranslator that send matching traffic to that tunnel. createTap registers the
 * device, reuses or creates the tunnel keyed by the tap source UDP port, then pushes one ADD flow
 * per filter; deleteTap pushes DELETE_STRICT flows and removes the tunnel only when the config
 * reports no active flows. setMgmtSvc, setDriver and setLogger must be called before any tap
 * operation, because the fields they set are dereferenced directly.
 */
package com.hp.mvisor.misc.dm;

import com.hp.mvisor.common.config.DeviceMonitorConfig;
import com.hp.mvisor.common.config.Filter;
import com.hp.mvisor.common.config.MonitorState;
import com.hp.mvisor.common.dm.Device;
import com.hp.mvisor.common.dm.DeviceMgmtStrategy;
import com.hp.mvisor.common.dm.Driver;
import com.hp.mvisor.common.dm.OFDriver;
import com.hp.mvisor.common.dm.PacketFilterType;
import com.hp.mvisor.common.exception.dm.AuthenticationFailureException;
import com.hp.mvisor.common.exception.dm.DeviceNotSupportedException;
import com.hp.mvisor.common.exception.dm.InsufficientResourceException;
import com.hp.of.lib.OpenflowException;
import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.DataPathId;
import com.hp.of.lib.dt.TableId;
import com.hp.of.lib.match.MatchFactory;
import com.hp.of.lib.mp.MBodyFlowStats;
import com.hp.of.lib.mp.MBodyMutableFlowStatsRequest;
import com.hp.of.lib.mp.MultipartType;
import com.hp.of.lib.msg.FlowModCommand;
import com.hp.of.lib.msg.MessageFactory;
import com.hp.of.lib.msg.MessageType;
import com.hp.of.lib.msg.OfmFlowMod;
import com.hp.of.lib.msg.OfmMutableMultipartRequest;
import com.hp.ovsdbmgmt.api.OvsdbMgmtService;
import com.hp.ovsdbmgmt.core.OvsdbConnectionContext;
import com.hp.ovsdbmgmt.dal.notations.OVSDBMap;
import com.hp.ovsdbmgmt.dal.rpc.ConnectionParams;
import com.hp.ovsdbmgmt.dal.rpc.ConnectionType;
import com.hp.ovsdbmgmt.dao.model.Bridge;
import com.hp.ovsdbmgmt.dao.model.Interface;
import com.hp.ovsdbmgmt.dao.model.Port;
import com.hp.ovsdbmgmt.dao.operations.BridgeDao;
import com.hp.ovsdbmgmt.dao.operations.InterfaceDao;
import com.hp.ovsdbmgmt.dao.operations.OvsdbException;
import com.hp.ovsdbmgmt.dao.operations.PortDao;
import com.hp.util.ip.IpAddress;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpErrorDescriptor;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;

public class OvsMgmtStrategy implements DeviceMgmtStrategy {

    private Logger log;
    /**
     * OVSDB management service; every operation builds a fresh connection context from it and the
     * device IP.
     */
    OvsdbMgmtService mgmtSvc;

    public void setMgmtSvc(OvsdbMgmtService mgmtSvc) {
        this.mgmtSvc = mgmtSvc;
    }

    /**
     * OpenFlow part of the driver given to setDriver; used to push flow mods and to read flow
     * stats.
     */
    private OFDriver ofdrv;

    public OvsMgmtStrategy() {
    }

    /**
     * Returns the OpenFlow port number of the GRE tunnel, or -1 if OVSDB never reported one.
     * Per-filter push failures are written into each filter's status and counted; the method fails
     * only when every filter fails or an OVSDB or IO error occurs.
     */
    @Override
    public long createTap(DeviceMonitorConfig config, Device dev) throws DeviceNotSupportedException,
            AuthenticationFailureException, InsufficientResourceException {
        // -1 means no tunnel port is known yet; the tunnel-creation branch below runs only while
        // it holds.
        long tunnelIndex = -1;
        int totalfailure=0;
        OvsdbConnectionContext context = new OvsdbConnectionContext(mgmtSvc, dev.ip());
        Set<Filter> filter = config.filterRule();
        try {
            registerDevice(dev);
            // Check if tunnel already exists
            Interface ifcheck = getTunnelPort(config, dev);
            // An existing interface with the same GRE key is reused, so two taps with the same
            // source UDP port share one tunnel. If it exists but has no ofport, tunnelIndex stays
            // -1 and a new port is added.
            if (ifcheck != null) {
                if (ifcheck.getOfPort() != null) {
                    tunnelIndex = ifcheck.getOfPort().intValue();
                }
            }

            DataPathId bridgeAccessId = null;
            // Only the first filter's dpid chooses the bridge, and Set iteration order decides
            // which filter that is; with an empty set or a null dpid the device dpid is used.
            for (Iterator<Filter> iterator = filter.iterator(); iterator.hasNext();) {
                Filter fl = iterator.next();
                bridgeAccessId = fl.dpid();
                break;
            }
            if (bridgeAccessId == null) {
                bridgeAccessId = dev.dpid();
            }

            if (tunnelIndex == -1) {
                // Read the bridge based on the datapath id
                BridgeDao bridgeDao = new BridgeDao();
                bridgeDao.setContext(context);
                // OVSDB holds the datapath id without colons, hence the conversion.
                Bridge bridgeToUpdate = bridgeDao.readBridgeByDataPathId(getDpIdString(bridgeAccessId));
                if (null == bridgeToUpdate) {
                    throw new OvsdbException("Bridge to update does not exists" + bridgeAccessId);
                }
                log.info("Reading bridge success. DpId : {} Name : {} ", bridgeToUpdate.getDpId(),
                        bridgeToUpdate.getName());

                // Create an interface with the GRE tunnels
                Interface iface = new Interface(UUID.randomUUID());
                // The tap source UDP port as decimal text serves as interface name, port name and
                // GRE key; getTunnelPort and deleteTap find the tunnel by this same key. Example:
                // source port 4789 gives the name and key "4789".
                String key = String.valueOf(config.tapDest().tapSrcUdpPort().toInt());
                iface.setName(key);
                iface.setType("gre");

                // Set Gre tunnel options
                // GRE tunnels require two options: remote_ip and key
                Map<String, String> optionsMap = new HashMap<String, String>();
                optionsMap.put("key", key);
                optionsMap.put("remote_ip", config.tapDest().sinkIp().toString());

                OVSDBMap<String, String> options = new OVSDBMap<String, String>(optionsMap);

                iface.setOptions(options);

                // Add interface to the port
                Port port = new Port(UUID.randomUUID());
                port.setName(key);
                port.addInterface(iface);

                // Add port to the existing bridge
                bridgeDao.addPortToBridge(bridgeToUpdate, port);
                log.info("Add tunnel port to bridge success");

                // read the GRE tunnel port configuration
                InterfaceDao ifDao = new InterfaceDao();
                ifDao.setContext(context);
                // The interface is read back to learn the ofport OVS assigned. If it is not found,
                // or has no ofport yet, tunnelIndex stays -1.
                Interface greIface = ifDao.readInterfaceByGREKey(key);
                if (null != greIface && greIface.getOfPort() != null) {
                    tunnelIndex = greIface.getOfPort().intValue();
                    log.info(
                            "GRE tunnel port is successfully added to bridge. Bridge={}, Port=[name={}, gre-key={}, gre-remote-ip={}, ofPort={}] ",
                            bridgeToUpdate.getName(), greIface.getName(), greIface.getGreKey(),
                            greIface.getGreRemoteIp(), greIface.getOfPort());
                }
            }

            // Flows go to table 0 with the tunnel port as output; a filter with its own dpid is
            // pushed there, otherwise the switch is addressed by the device IP.
            for (Filter fil : filter) {
                try {
					OfmFlowMod flowMod = OfTranslator.constructOfmFlowMod(fil, tunnelIndex, FlowModCommand.ADD, 0,
						dev.negotiated());
					log.info("The flow constructed" + flowMod.toDebugString());
                    if (fil.dpid() != null) {
                        ofdrv.pushFlows(fil.dpid(), flowMod);
                    } else {
                        ofdrv.pushFlows(dev.ip(), flowMod);
                    }
                    // Status becomes ACTIVE only after the push succeeds; on failure it holds the
                    // exception message.
                    fil.setStatus(MonitorState.ACTIVE.name());
                } catch (IllegalArgumentException e) {
                    log.error("Error while pushing the flow {}",e);
                    totalfailure++;
                    fil.setStatus(e.getMessage());
                } catch (IllegalStateException e) {
                    log.error("Error while pushing the flow {}",e);
                    totalfailure++;
                    fil.setStatus(e.getMessage());
                } catch (OpenflowException e) {
                    log.error("Error while pushing the flow {}",e);
                    totalfailure++;
                    fil.setStatus(e.getMessage());
                }
            }
            // No flow was pushed: the finally block removes the tunnel, and the tap failed.
            if (filter.size() == totalfailure) {
                throw new DeviceNotSupportedException("No flow of the capture could be pushed");
            }
            return tunnelIndex;
        } catch (OvsdbException | IOException e) {
            log.error("Error while configuring capture session on OVS {} ip {}  Error : {} ", dev.dpid(), dev.ip(),
                    e.getMessage());
            totalfailure = filter.size();
            throw new DeviceNotSupportedException(e.getMessage());
        } finally {
            // Tunnel and registration are torn down only when every filter failed. With an empty
            // filter set 0 equals 0, so the teardown also runs. An OVSDB or IO error counts every
            // filter as failed, so the teardown runs too.
            if(filter.size()==totalfailure){
                try{
                    log.info("Deleting the tunnel port - cleanup");
                    deleteTap(config,dev);
                    unregisterDevice(dev.ip());
                    totalfailure=0;
                    log.info("Deleting the tunnel port success");
                }
                catch(DeviceNotSupportedException | IOException e)
                {
                    // Cleanup errors are only logged, so the exception that caused the cleanup
                    // still reaches the caller.
                    log.error("Error while Deleting tunnel port for cleanup",e); 
                }
                
            }
        }
    }

    /**
     * Registers the device's OVSDB endpoint at its IP, TCP port 6640 (the standard OVSDB port);
     * createTap and deleteTap call this before using any DAO.
     */
    private void registerDevice(Device dev) throws IOException
    {
        ConnectionParams param = new ConnectionParams.Builder()
                .ipAddress(dev.ip())
                .port(6640)
                .type (ConnectionType.TCP)
                .build();

        mgmtSvc.register(param);

    }

    private void unregisterDevice(IpAddress ip) throws IOException {
        mgmtSvc.unregister(ip);
    }

    /**
     * Removes colons from the datapath id text. Example: text "00:00:00:00:00:00:00:01" becomes
     * "0000000000000001".
     */
    private String getDpIdString(DataPathId dpId) {
        String exp[] = dpId.toString().split(":");
        StringBuilder sb = new StringBuilder();
        for (String s : exp)
            sb.append(s);
        return sb.toString();
    }



    /**
     * Flow removal is best effort: each failure is logged and that filter keeps its previous
     * status. Tunnel removal is all or nothing, and any OVSDB or IO failure there becomes
     * DeviceNotSupportedException. createTap also calls this for its cleanup.
     */
    @Override
    public void deleteTap(DeviceMonitorConfig config, Device dev) throws DeviceNotSupportedException,
            AuthenticationFailureException {
        DataPathId bridgeAccessId = null;
        try {
            log.info("Deleting the GRE tunnel on ovs");
            Set<Filter> filter = config.filterRule();
            // The bridge is chosen as in createTap, from the dpid of the first filter.
            for (Filter fl : filter) {
                bridgeAccessId = fl.dpid();
                break;
            }
            for (Filter fil : filter) {
                try {
					// Tunnel index 0 gives a NORMAL-only action list; DELETE_STRICT removes the
					// entry whose match and priority equal those built from the filter.
					OfmFlowMod flowMod = OfTranslator.constructOfmFlowMod(fil, 0,
						FlowModCommand.DELETE_STRICT, 0,
						dev.negotiated());
                        log.info("The flow constructed " + flowMod.toDebugString());
                        if (fil.dpid() != null) {
                            ofdrv.pushFlows(fil.dpid(), flowMod);
                        } else {
                            ofdrv.pushFlows(dev.ip(), flowMod);
                        }
                        fil.setStatus(MonitorState.INACTIVE.name());
                } catch (OpenflowException e) {
                    log.error("Error while removeing the flow {}",e);
                } catch (Exception e) {
                    log.error("Error while removeing the flow {}",e);
                }
            }

            if (bridgeAccessId == null) {
                bridgeAccessId = dev.dpid();
            }

            // When activeFlowsExists reports true the tunnel is left in place and the device is
            // neither registered nor unregistered here.
            if (!config.activeFlowsExists()) {
                registerDevice(dev);

                OvsdbConnectionContext context = new OvsdbConnectionContext(mgmtSvc, dev.ip());

                // read the GRE tunnel interface before deleting
                InterfaceDao ifDao = new InterfaceDao();
                ifDao.setContext(context);
                String key = String.valueOf(config.tapDest().tapSrcUdpPort().toInt());
                // The lookup chain is interface by GRE key, then the port holding it, then the
                // bridge; any missing link raises OvsdbException, turned into
                // DeviceNotSupportedException below.
                Interface iface = ifDao.readInterfaceByGREKey(key);

                if (null == iface) {
                    throw new OvsdbException("Interface with GRE key" + key + " does not exists");
                }

                // read the associated port first
                PortDao portDao = new PortDao();
                portDao.setContext(context);
                Port port = portDao.readPortContainingInterface(iface.get_uuid());
                if (null == port) {
                    throw new OvsdbException("Port to delete does not exists");
                }

                // Now read the bridge and delete the port to bridge
                BridgeDao bridgeDao = new BridgeDao();
                bridgeDao.setContext(context);
                Bridge bridge = bridgeDao.readBridgeByDataPathId(getDpIdString(bridgeAccessId));
                if (null == bridge) {
                    throw new OvsdbException("Bridge to update does not exists" + dev.dpid());
                }

                bridgeDao.deletePortFromBridge(bridge, port);
                log.info(
                        "Successfully deleted the GRE tunnel port from bridge.Bridge={}, Port=[name={}, gre-key={}, gre-remote-ip={}, ofPort={}]",
                        bridge.getName(), iface.getName(), iface.getGreKey(), iface.getGreRemoteIp(), iface.getOfPort());
                // Registration is dropped only after the port is removed from the bridge.
                unregisterDevice(dev.ip());
            } else {
                log.info("Active monitoring exists , tunnel still in use hence not removing");
            }
        } catch (OvsdbException | IOException e) {
            log.error("Error while Deleting the tunnel {}",e);
            throw new DeviceNotSupportedException("Error while deleting GRE tunnel on ovs");
        }
    }

    /**
     * Reads the GRE tunnel interface keyed by the tap source UDP port.
     * 
     * @return the interface, or null if there is none
     */
    private Interface getTunnelPort(DeviceMonitorConfig config, Device dev) throws OvsdbException {
        // Opens its own context on the device IP; createTap calls this after registerDevice.
        OvsdbConnectionContext context = new OvsdbConnectionContext(mgmtSvc, dev.ip());
        InterfaceDao ifDao = new InterfaceDao();
        ifDao.setContext(context);
        String key = String.valueOf(config.tapDest().tapSrcUdpPort().toInt());
        Interface iface = null;
        try {
            iface = ifDao.readInterfaceByGREKey(key);
        } catch (OvsdbException e) {
            e.printStackTrace();
            // Rethrown after printing, so createTap's OVSDB handler and cleanup still run.
            throw e;
        }
        return iface;
    }

    @Override
    public Set<DeviceMonitorConfig> getTaps(Device dev) throws DeviceNotSupportedException,
            AuthenticationFailureException {

        return null;
    }

    @Override
    public Set<PacketFilterType> getSupportedFilterTypes(Device dev) {

        return null;
    }

    @Override
    public void setScp(CommandProcessor<Oid, SnmpErrorDescriptor> scp) {

    }

    @Override
    public void setDriver(Driver driver) {
        this.ofdrv = driver.ofDriver();
    }

    @Override
    public String strategy() {
        return null;
    }

    @Override
    public void setLogger(Logger log) {
        this.log = log;
    }

    @Override
    public void setTimeout(long timeout) {

    }

    /**
     * Pushes one ADD flow per filter with tunnel index 0, so matched traffic only goes to NORMAL,
     * all to the config's dpid. Returns false at the first OpenFlow failure; flows already pushed
     * for earlier filters stay on the switch.
     */
    @Override
    public boolean setTracker(DeviceMonitorConfig dm, Device dev) throws AuthenticationFailureException, DeviceNotSupportedException {
		for(Filter f : dm.filterRule()) {
            OfmFlowMod fm=null;
            if(dev.negotiated().ge(ProtocolVersion.V_1_3))
			     fm = OfTranslator.constructOfmFlowMod(f, 0, FlowModCommand.ADD, 0, dev.negotiated());
            else
                 fm = OfTranslator.constructOfmFlowMod(f, 0, FlowModCommand.ADD, -1, dev.negotiated());

			try {
				ofdrv.pushFlows(dm.dpid(), fm);
			}catch (OpenflowException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Requests every flow in every table (empty match, TableId.ALL) from the device dpid, always
	 * built as a 1.3 multipart request whatever version was negotiated.
	 */
	@Override
	public List<MBodyFlowStats> getFlowStats(DeviceMonitorConfig dm, Device dev)
			throws AuthenticationFailureException, DeviceNotSupportedException, OpenflowException {
		OfmMutableMultipartRequest req = (OfmMutableMultipartRequest) MessageFactory.create(
				ProtocolVersion.V_1_3, MessageType.MULTIPART_REQUEST, MultipartType.FLOW);
		MBodyMutableFlowStatsRequest body = (MBodyMutableFlowStatsRequest) req.getBody();
		body.tableId(TableId.ALL);
		body.match(MatchFactory.createMatch(ProtocolVersion.V_1_3).toImmutable());
		return ofdrv.getFlowsStats(req.toImmutable(), dev.dpid());
	}

    /**
     * Mirrors setTracker with DELETE_STRICT, removing flows whose match and priority equal those
     * built from each filter; returns false at the first OpenFlow failure.
     */
    @Override
	public boolean unSetTracker(DeviceMonitorConfig dm, Device dev) throws AuthenticationFailureException, DeviceNotSupportedException{
        for(Filter f : dm.filterRule()) {
            OfmFlowMod fm=null;
            if(dev.negotiated().ge(ProtocolVersion.V_1_3))
			    fm = OfTranslator.constructOfmFlowMod(f, 0, FlowModCommand.DELETE_STRICT, 0, dev.negotiated());
            else
                fm = OfTranslator.constructOfmFlowMod(f, 0, FlowModCommand.DELETE_STRICT, -1, dev.negotiated());

			try {
                ofdrv.pushFlows(dm.dpid(), fm);
			}catch(OpenflowException e) {
				e.printStackTrace();
				return false;
			}
		}

		return true;

	}



}
