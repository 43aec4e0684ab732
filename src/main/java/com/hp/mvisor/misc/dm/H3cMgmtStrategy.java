/*
 * Sets up traffic captures by pairing a tunnel with OpenFlow flows. createTap asks the tunnel
 * service for a tunnel toward the capture sink. It refuses a tunnel whose ifIndex is already an
 * output port of a tap-priority flow. Otherwise it pushes one flow per filter that outputs onto
 * that tunnel and records each filter's result in its status. deleteTap strictly deletes those
 * flows and removes the tunnel only when every delete succeeded and the config reports no active
 * flows. The logger, OpenFlow driver and tunnel service come in through setters and must be set
 * before these methods run.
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
import com.hp.netconf.device.TunnelService;
import com.hp.of.lib.OpenflowException;
import com.hp.of.lib.ProtocolVersion;
import com.hp.of.lib.dt.TableId;
import com.hp.of.lib.instr.ActOutput;
import com.hp.of.lib.instr.Action;
import com.hp.of.lib.instr.ActionType;
import com.hp.of.lib.instr.InstrApplyActions;
import com.hp.of.lib.instr.Instruction;
import com.hp.of.lib.instr.InstructionType;
import com.hp.of.lib.match.MatchFactory;
import com.hp.of.lib.mp.MBodyFlowStats;
import com.hp.of.lib.mp.MBodyMutableFlowStatsRequest;
import com.hp.of.lib.mp.MultipartType;
import com.hp.of.lib.msg.FlowModCommand;
import com.hp.of.lib.msg.MessageFactory;
import com.hp.of.lib.msg.MessageType;
import com.hp.of.lib.msg.OfmFlowMod;
import com.hp.of.lib.msg.OfmMutableMultipartRequest;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpErrorDescriptor;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

/*
 * Tunnel and OpenFlow based monitoring for Comware devices
 */
public class H3cMgmtStrategy implements DeviceMgmtStrategy {

    /**
     * Set by setLogger; every method that logs uses it without a null check, so it must be set
     * first.
     */
    private Logger log;
    /**
     * The OpenFlow facet of the driver given to setDriver; flows are read from and pushed to the
     * tapped device through it.
     */
    private OFDriver ofdrv;
    /**
     * Set through setTunnelService; createTap and deleteTap use it to build and remove the tunnel,
     * keyed by device, tapped device and sink IP.
     */
    private TunnelService ts;
   
    public void setTunnelService(TunnelService  tSvc) {
        this.ts = tSvc;    
    }

    @Override
    public long createTap(DeviceMonitorConfig config, Device dev) throws DeviceNotSupportedException,
            AuthenticationFailureException, InsufficientResourceException {
        // The -1 default is never returned: the only return comes after the tunnel call, and every
        // other path throws.
        long ifIndex = -1;
        // Counts filters whose flow could not be pushed; the finally block compares it with the
        // filter count to decide on removing the tunnel.
        int totalfailure = 0;
        Set<Filter> filter = config.filterRule();

        try {
            // The tunnel's ifIndex is also used as the OpenFlow output port. The tapped device's
            // flows are then scanned so that a tunnel already used as output is refused before any
            // flow is added.
            ifIndex = ts.createTunnel(dev, config.tappedDevice(), config.tapDest().sinkIp());
            // below check is to see whether any other session is already configured with this ifindex
            checkIsTunnelIfIndexInUse(ofdrv.getFlows(config.tappedDevice()),
                    ifIndex);
            log.info("The tunnel ifindex is {} ", ifIndex);
            // We need to create a flow with actions as output over the tunnel
            for (Filter fil : filter) {
                // Each filter is tried on its own, so one bad filter does not stop the rest.
                // Example: with 3 filters and 1 failure, totalfailure ends at 1 and the tap
                // succeeds with 2 flows. The tunnel is kept, and the failed filter holds the error
                // message as its status.
                try {
                    OfmFlowMod flowMod = OfTranslator.constructOfmFlowModFor5900(fil, ifIndex, FlowModCommand.ADD, 1,
                            dev.negotiated());
                    log.info("The flow constructed" + flowMod.toDebugString());
                    ofdrv.pushFlows(config.tappedDevice(), flowMod);
                    log.info("The flow pushed of length: {}", flowMod.length());
                    fil.setStatus(MonitorState.ACTIVE.name());
                } catch (IllegalArgumentException e) {
                    log.error("Error while pushing the flow {}", e);
                    totalfailure++;
                    fil.setStatus(e.getMessage());
                } catch (IllegalStateException e) {
                    log.error("Error while pushing the flow {}", e);
                    totalfailure++;
                    fil.setStatus(e.getMessage());
                } catch (OpenflowException e) {
                    log.error("Error while pushing the flow {}", e);
                    totalfailure++;
                    fil.setStatus(e.getMessage());
                } catch (Exception e) {
                    log.error("Error while pushing the flow {}", e);
                    totalfailure++;
                    fil.setStatus(e.getMessage());
                }
            }
            // No flow was pushed: the finally block removes the tunnel, and the tap failed.
            if (filter.size() == totalfailure) {
                throw new DeviceNotSupportedException("No flow of the capture could be pushed");
            }
            return ifIndex;
        } catch (OpenflowException e) {
            log.error("Tunnel is configured as part of other session");
            throw new DeviceNotSupportedException("Exceeded maximum tuneel limit");

        } catch (RuntimeException e) {
            // Runtime failures from the tunnel service, the flow read or the scan are logged with
            // the datapath id and IP. They are then rethrown as DeviceNotSupportedException with
            // the same message.
            log.error("Error while configuring capture session on comware {} ip {}  Error : {} ",
                    new Object[] { dev.dpid(), dev.ip(), e.getMessage() });
            throw new DeviceNotSupportedException(e.getMessage());
        } finally {
            // This runs after a return or a throw. Cleanup happens only when every filter failed,
            // or when the set is empty (0 == 0), and createTap then throws. If tunnel creation or
            // the in-use check throws, totalfailure is still 0, so the tunnel is kept unless there
            // are no filters.
            if (filter.size() == totalfailure) {
                try {
                    log.info("Deleting the tunnel port - cleanup");
                    ts.destroyTunnel(dev, config.tappedDevice(), config.tapDest().sinkIp());
                    totalfailure = 0;
                    log.info("Deleting the tunnel port success");
                } catch (RuntimeException e) {
                    log.error("Error while Deleting tunnel port for cleanup", e);
                }
            }
        }
    }

    /**
     * Removes each filter's flow with a strict delete and counts the successes; failures are only
     * logged. Strict deletes select entries by match and priority, so 0 is passed as the ifIndex.
     * Example: with 3 filters and 2 removed, the method returns early and the tunnel stays.
     */
    @Override
    public void deleteTap(DeviceMonitorConfig config, Device dev) {
        // Remove the OF-flow programmed on the device.
        try {
            log.info("Deleting session on device started");
            Set<Filter> filter = config.filterRule();
            int removedCount = 0;
            for (Filter fil : filter) {
                try {
                    OfmFlowMod flowMod = OfTranslator.constructOfmFlowModFor5900(fil, 0,
                            FlowModCommand.DELETE_STRICT, 1, dev.negotiated());
                    log.debug("The flow constructed" + flowMod.toDebugString());
                    ofdrv.pushFlows(config.tappedDevice(), flowMod);
                    log.info("The flow removed of length: {}", flowMod.length());
                    // Only a removed flow is marked INACTIVE; a filter whose delete failed keeps
                    // its earlier status.
                    fil.setStatus(MonitorState.INACTIVE.name());
                    removedCount++;
                } catch (OpenflowException e) {
                    log.error("Error while removeing the flow {}", e);
                } catch (Exception e) {
                    log.error("Error while removeing the flow {}", e);
                }
            }
            // Delete tunnel only when all flows were removed and no active
            // flow remains within the dm.
            if (removedCount != filter.size()) {
                log.info("flow removal failed . hence not attempting to delete tunnel");
                return;
            }
            if (!config.activeFlowsExists()) {
                ts.destroyTunnel(dev, config.tappedDevice(), config.tapDest().sinkIp());
                log.info("No Active monitoring in place Deleted  tunnel successfully");
            } else {
                log.info("Active monitoring exists , tunnel still in use hence not removing");
            }
        } catch (RuntimeException e) {
            // Runtime errors, including those from destroyTunnel, are logged and rethrown
            // unchanged.
            log.error("Error while Deleting the tunnel {}", e);
            throw e;
        }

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
        // Only the OpenFlow facet of the given driver is kept.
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
     * Pushes one ADD flow per filter to the config's datapath, built by the generic translator
     * with 0 as the port argument. The first failed push returns false at once, and flows already
     * pushed for earlier filters stay on the device.
     */
    public boolean setTracker (DeviceMonitorConfig dm ,Device dev)
            throws AuthenticationFailureException, DeviceNotSupportedException {

        // set a tracker for activation by matching these conditions
        for(Filter f: dm.filterRule()){
            OfmFlowMod fm = OfTranslator.constructOfmFlowMod(f,0,FlowModCommand.ADD, 1,dev.negotiated());
            try {
                ofdrv.pushFlows(dm.dpid(),fm);
            } catch (OpenflowException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
    
    /**
     * checkIsTunnelIfIndexInUse treats flows at these priorities as tap flows and skips flows at
     * any other priority.
     */
    public static final int FORWARD_FLOW_PRIORITY  = 30500;
    public static final int REVERSE_FLOW_PRIORITY  = 30501;
    
    /**
     * Throws OpenflowException when a flow at a tap priority has an apply-actions OUTPUT whose
     * port equals the ifIndex. Example: ifIndex 12 becomes BigPortNumber 12. A flow at priority
     * 30501 that outputs to port 12 throws. The same output at priority 100 is ignored.
     */
    private void   checkIsTunnelIfIndexInUse( List<MBodyFlowStats> flowStats , long ifIndex) throws OpenflowException{
        for( MBodyFlowStats fs : flowStats){
            log.info("PRIORITY {}" , fs.getPriority());
            
            if( fs.getPriority() == FORWARD_FLOW_PRIORITY || fs.getPriority() == REVERSE_FLOW_PRIORITY){
                
                List<Instruction> ins = fs.getInstructions();
                for(Instruction in : ins){
                        if( in.getInstructionType() == InstructionType.APPLY_ACTIONS){
                            InstrApplyActions actions = (InstrApplyActions)in;
                            if( actions.getActionList().size() == 0) continue;
                            for( Action action : actions.getActionList()){
                                if( action.getActionType() == ActionType.OUTPUT){
                                    // The type check guards the cast, so an OUTPUT action of
                                    // another class is passed over.
                                    if( ActOutput.class.isInstance(action)){
                                        ActOutput out = (ActOutput )action;
                                        BigPortNumber bp = BigPortNumber.valueOf(ifIndex);
                                        if( out.getPort().equals(bp)){
                                            log.error("Tunnel IfIndex {} is already in use", ifIndex);
                                            throw new OpenflowException("Tunnel configured as part of other session");
                                        }
                                    }
                                 }
                            }
                        }
                 }
        }
}
}
    
    /**
     * Sends an OpenFlow 1.3 flow-stats request over all tables with an empty match, so every flow
     * on the device's datapath comes back.
     */
    public List<MBodyFlowStats> getFlowStats(DeviceMonitorConfig dm,Device dev) throws AuthenticationFailureException, DeviceNotSupportedException, OpenflowException{

        OfmMutableMultipartRequest req = (OfmMutableMultipartRequest) MessageFactory.create(
                ProtocolVersion.V_1_3, MessageType.MULTIPART_REQUEST, MultipartType.FLOW);
        MBodyMutableFlowStatsRequest body = (MBodyMutableFlowStatsRequest) req.getBody();
        body.tableId(TableId.ALL);
        body.match(MatchFactory.createMatch(ProtocolVersion.V_1_3).toImmutable());
        return ofdrv.getFlowsStats(req.toImmutable(), dev.dpid());
    }
    
    /**
     * Mirrors setTracker with a strict delete and the same translator arguments, so each delete
     * names the match and priority that setTracker installed. Returns false on the first failed
     * push.
     */
    public boolean unSetTracker (DeviceMonitorConfig dm ,Device dev)
            throws AuthenticationFailureException, DeviceNotSupportedException {

        // remove the tracker flows matching these conditions
        for(Filter f: dm.filterRule()){
            OfmFlowMod fm = OfTranslator.constructOfmFlowMod(f,0,FlowModCommand.DELETE_STRICT, 1,dev.negotiated());
            try {
                ofdrv.pushFlows(dm.dpid(),fm);
            } catch (OpenflowException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
