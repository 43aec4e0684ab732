package com.hp.mvisor.common.dm;

import com.hp.of.lib.OpenflowException;
import com.hp.of.lib.dt.DataPathId;
import com.hp.of.lib.mp.MBodyFlowStats;
import com.hp.of.lib.msg.OfmFlowMod;
import com.hp.of.lib.msg.OpenflowMessage;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;

import java.util.List;

import org.slf4j.Logger;

/**
 * The controller's OpenFlow service as the strategies use it: flows sent to a switch and read
 * back.
 */
public interface OFDriver {

    /** Sends the flow mod to the switch with that datapath id. */
    void pushFlows(DataPathId dpid, OfmFlowMod flowMod) throws OpenflowException;

    /** Sends the flow mod to the switch at that address, one discovered out of band. */
    void pushFlows(IpAddress ip, OfmFlowMod flowMod) throws OpenflowException;

    /** The flows installed on the switch at that address. */
    List<MBodyFlowStats> getFlows(IpAddress ip);

    /** Sends a flow-stats request to the switch and returns the flows it answers with. */
    List<MBodyFlowStats> getFlowsStats(OpenflowMessage request, DataPathId dpid) throws OpenflowException;

    /** The OpenFlow port of the switch's tunnel port of that name; null while there is none. */
    BigPortNumber getTunnelIfIndex(String portName, DataPathId dpid);

    void setLogger(Logger log);
}
