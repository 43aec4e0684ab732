/*
 * Manages device taps by steering filtered traffic into a tunnel port with OpenFlow flows, and has
 * ArubaLCTunnelDriver create the tunnel when the switch has no interface for it yet. The tunnel
 * port is named after the tap's source UDP port and resolved to an interface index. OfTranslator
 * uses that index as the output port of every tap flow it builds. setDriver, setLogger and
 * setTunnelMgmtSvc must all be called before the tap or tracker methods, which use those fields
 * without checks. Each filter records its own outcome in its status: ACTIVE, INACTIVE or the
 * failure message.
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
import com.hp.util.ip.BigPortNumber;
import com.hp.util.snmp.command.CommandProcessor;
import com.hp.util.snmp.command.Oid;
import com.hp.util.snmp.command.SnmpErrorDescriptor;

import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

public class ArubaLCMgmtStrategy implements DeviceMgmtStrategy {
    private Logger log;
    private Driver driver;
    private ArubaLCTunnelDriver tunnelDriver;
    /**
     * Every tap, tracker and statistics flow here lives in OpenFlow table 0.
     */
    private static final int TABLE_ID = 0; 
    /**
     * Together with the one-second sleep, this bounds the wait for a newly created tunnel
     * interface to about 20 seconds.
     */
    private static final int RETRIES = 20;
	private static final long INTERFACE_QUERY_SLEEP_IN_MILLIS = 1000;
	
    public void setTunnelMgmtSvc(ArubaLCTunnelDriver tunnelDriver) {
    	this.tunnelDriver = tunnelDriver;
    }
   
    @Override
    public long createTap(DeviceMonitorConfig config, Device dev) throws DeviceNotSupportedException, AuthenticationFailureException, InsufficientResourceException {
    	BigPortNumber ifindex = null;
    	int totalfailure = 0;
    	Set<Filter> filter = config.filterRule();
    	try {
    		// The tunnel is keyed by the tap source UDP port, so port 4000 gives tunnel4000, and
    		// taps with the same port share one tunnel.
    		String portName = "tunnel"+config.tapDest().tapSrcUdpPort();
    		ifindex = driver.ofDriver().getTunnelIfIndex(portName, dev.dpid());
    		// A tunnel is created only when no interface exists yet; the device can take time to
    		// expose the new interface, hence the polling below.
    		if (ifindex == null) {
    			tunnelDriver.createTunnel(config, dev);
    			ifindex = driver.ofDriver().getTunnelIfIndex(portName, dev.dpid());
    			if (ifindex == null) {	    			
    				// Each pass queries before it sleeps, so up to 20 queries are made, and a hit
    				// still waits one second before the loop breaks.
    				for (int i = 0; i < RETRIES ; i++) {
    					ifindex = driver.ofDriver().getTunnelIfIndex(portName, dev.dpid());
    					Thread.sleep(INTERFACE_QUERY_SLEEP_IN_MILLIS);
    					if (ifindex != null){
    						break;
    					}	    				
    				}
    			}
    		}
    		OFDriver odrv = driver.ofDriver();
    		for (Filter fil : filter){
    			try {
    				// If ifindex is still null here, the conversion fails for every filter, and
    				// the all-failed check below then throws.
    				OfmFlowMod flowMod = OfTranslator.constructOfmFlowMod(fil, ifindex.toLong(),
    						FlowModCommand.ADD, TABLE_ID, dev.negotiated());
    				log.debug("The flow constructed"+flowMod.toDebugString());  

    				// A filter's own datapath id takes precedence over the device address as the
    				// push target.
    				if (fil.dpid() != null )
    					odrv.pushFlows(fil.dpid(), flowMod);
    				else 
    					odrv.pushFlows(dev.ip(), flowMod);

    				log.info("The flow pushed of length: {}", flowMod.length());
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
    			} catch (Exception e) {
    				log.error("Error while pushing the flow {}",e);
    				totalfailure++;
    				fil.setStatus(e.getMessage());
    			}		    		
    		}
    		// Throws only when no flow succeeded; an empty filter set also takes this branch,
    		// because zero equals zero.
    		if (filter.size() == totalfailure) {
    			throw new DeviceNotSupportedException("No flow of the capture could be pushed");
    		}
    	} catch (AuthenticationFailureException ex){
    		log.error("Error in the lc tunnel creation {}",ex);
    		throw ex;
    	} catch (InsufficientResourceException ex){
    		log.error("Error in the lc tunnel creation {}",ex);
    		throw ex;	
    	} catch (DeviceNotSupportedException ex){
    		throw ex;
    	} catch (Exception ex){
    		log.error("Error in the lc tunnel creation {}",ex);
    		throw new DeviceNotSupportedException(ex.getMessage());
    	}finally {
    		// a tunnel that other taps' active flows use stays
    		if (filter.size() == totalfailure && !config.activeFlowsExists()){
    			// If an error occurs before the filter loop, totalfailure is still 0, so cleanup
    			// runs only when the filter set is empty. Deletion errors are only logged, so they
    			// do not replace the exception in flight.
    			try {
    				log.info("Deleting the tunnel");
    				tunnelDriver.deleteTunnel(config, dev);
    				totalfailure = 0;
    				log.info("Deleting the tunnel success");
    			} catch (Exception e){
    				log.error("Error while pushing the flow {}",e);
    			}
    		}		    			
    	}		            
        // The returned value is always 0.
        return 0l;
    }

    @Override
    public void deleteTap(DeviceMonitorConfig config, Device dev) throws DeviceNotSupportedException, AuthenticationFailureException {
 
    	BigPortNumber ifindex = null;
    	try {
			String portName = "tunnel"+config.tapDest().tapSrcUdpPort();
			// Looks up the same tunnel name that createTap used; nothing is created on this path.
			ifindex = driver.ofDriver().getTunnelIfIndex(portName,dev.dpid());
			OFDriver odrv = driver.ofDriver();
			int removedCount = 0;
			Set<Filter> filter = config.filterRule();
			for (Filter fil : filter){
				try {
					OfmFlowMod flowMod = OfTranslator.constructOfmFlowMod(fil, ifindex.toLong(),
							FlowModCommand.DELETE, TABLE_ID, dev.negotiated());
					log.debug("The flow constructed"+flowMod.toDebugString());  
	
					
	    			if (fil.dpid() != null )
	    				odrv.pushFlows(fil.dpid(), flowMod);
	    			else 
	    				odrv.pushFlows(dev.ip(), flowMod);
	
					log.info("The flow pushed of length: {}", flowMod.length());
					fil.setStatus(MonitorState.INACTIVE.name());
					removedCount++;
				} catch (IllegalArgumentException e) {
					log.error("Error while pushing the flow {}",e);				
				} catch (IllegalStateException e) {
					log.error("Error while pushing the flow {}",e);
				} catch (OpenflowException e) {
					log.error("Error while pushing the flow {}",e);
				} catch (Exception e) {
					log.error("Error while pushing the flow {}",e);
				}		    		
			}
			// The tunnel is kept whenever any flow could not be deleted, since flows left in place
			// still output to its port.
			if (removedCount != filter.size()) {
				log.info("flow removal failed . hence not attempting to delete tunnel");
				return;
			}
			// Even when all of this tap's flows are gone, active flows of other taps keep the
			// tunnel in place.
			if (!config.activeFlowsExists())
				{
				tunnelDriver.deleteTunnel(config, dev);
				log.info("No Active monitoring in place Deleted  tunnel successfully");
				}
			else 
			  log.info("Active monitoring exists , tunnel still in use hence not removing");
		} catch (AuthenticationFailureException e){
			throw e;
		} catch (Exception e){
			e.printStackTrace();
			throw new DeviceNotSupportedException(e.getMessage());
		}
    	
    }

    /**
     * getTaps, getSupportedFilterTypes and strategy all return null, so callers must not
     * dereference their results.
     */
    @Override
    public Set<DeviceMonitorConfig> getTaps(Device dev) throws DeviceNotSupportedException, AuthenticationFailureException {
        return null;
    }

    @Override
    public Set<PacketFilterType> getSupportedFilterTypes(Device dev) {
        return null;
    }

    public void setScp(CommandProcessor<Oid, SnmpErrorDescriptor> scp) {
        /** not applicable for Aruba Low-Cost support */
    }

    @Override
    public void setDriver(Driver driver) {
        this.driver = driver;
    }

    @Override
    public String strategy() {
        return null;
    }

    @Override
    public void setLogger(Logger log) {
        this.log = log;
    }


    /**
     * The timeout value is ignored.
     */
    @Override
    public void setTimeout(long timeoutInMillis) {
    }

	/**
	 * Tracker flows use output port 0 and go to the datapath of the monitor config. The first
	 * OpenFlow failure returns false and leaves the flows already pushed in place, while
	 * exceptions from building a flow are not caught and propagate.
	 */
	@Override
	public boolean setTracker(DeviceMonitorConfig dm, Device dev) throws AuthenticationFailureException,
			DeviceNotSupportedException {
		log.debug("configuring tracker flow for {} , filter size {}",dm.tappedDevice(),dm.filterRule().size());
		OFDriver odrv = driver.ofDriver();
    	for (Filter f : dm.filterRule()){
			OfmFlowMod fm = OfTranslator.constructOfmFlowMod(f, 0, FlowModCommand.ADD,
					TABLE_ID, dev.negotiated());
    		try {
				odrv.pushFlows(dm.dpid(), fm);
				log.debug("pushed flow successfully");
			} catch (OpenflowException e) {
				log.error("failed to set tracker {}" , e);
				return false;
			}

    	}
		return true;
	}

	@Override
	public boolean unSetTracker(DeviceMonitorConfig dm, Device dev)
			throws AuthenticationFailureException, DeviceNotSupportedException {
		log.debug("configuring unsetting tracker flow for {} , filter size {}",dm.tappedDevice(),dm.filterRule().size());
		for (Filter f : dm.filterRule()){
			// DELETE_STRICT removes only flows whose match and priority equal the ones built here,
			// so other flows with overlapping matches stay installed.
			OfmFlowMod fm = OfTranslator.constructOfmFlowMod(f, 0, FlowModCommand.DELETE_STRICT,
    				TABLE_ID, dev.negotiated());
			OFDriver odrv = driver.ofDriver();
			try {
				odrv.pushFlows(dm.dpid(), fm);
				log.debug("pushed flow successfully");
			} catch (OpenflowException e) {
				log.error("failed to unset tracker {}" , e);
				return false;
			}

		}
		return true;
	}

   /**
    * Requests statistics for every flow in table 0 by sending an empty match; the request always
    * uses OpenFlow 1.3, whatever version the device negotiated.
    */
   @Override
    public List<MBodyFlowStats> getFlowStats(final DeviceMonitorConfig dm,final Device dev) 
           throws AuthenticationFailureException, DeviceNotSupportedException, OpenflowException {
         OfmMutableMultipartRequest req=
               (OfmMutableMultipartRequest) MessageFactory.create(
                                                                  ProtocolVersion.V_1_3,
                                                                  MessageType.MULTIPART_REQUEST,
                                                                  MultipartType.FLOW
                                                                 );
         MBodyMutableFlowStatsRequest body = (MBodyMutableFlowStatsRequest) req.getBody();
         body.tableId(TableId.valueOf(TABLE_ID));
         body.match(MatchFactory.createMatch(ProtocolVersion.V_1_3).toImmutable());      
         return driver.ofDriver().getFlowsStats(req.toImmutable(),dev.dpid());
        }
}
