/*
 * Holds one traffic filter as plain mutable state: IP addresses with optional subnet masks, MAC
 * addresses, protocol, ports, VLAN, PCP, DSCP and ethertype. It also carries data about where the
 * filter is placed: target switch, dpid, tunnel index, priority, packet count, status, timestamp
 * and the monitor config it belongs to. Constructors set the match fields, and the placement data
 * is filled in later through setters. Equality and hashing go by the AbstractModel id, not by the
 * filter fields.
 */
package com.hp.mvisor.misc.config;

import com.hp.api.Id;
import com.hp.sdn.AbstractModel;
import com.hp.util.ip.BigPortNumber;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.MacAddress;
import com.hp.util.ip.SubnetMask;

public class FiltersDTO extends AbstractModel<FiltersDTO,Long> {

	/**
	 * The reverse priority is one higher than the forward one.
	 */
	public static final int FORWARD_FLOW_PRIORITY = 30500;
	public static final int REVERSE_FLOW_PRIORITY = 30501;
	
	private static final long serialVersionUID = 1L;
	private IpAddress srcIp;
	private IpAddress dstIp;
	private SubnetMask srcIpMask;
	private SubnetMask dstIpMask;
	private MacAddress srcMac;
	private MacAddress dstMac;
	private String ipProtocol;
	private BigPortNumber srcPort;
	private BigPortNumber dstPort;
	private String vlan;
	private BigPortNumber inPort;
	private String vlanPcp;
	private String dscp;
	private String ethType;
	private String status;
	/**
	 * Link to the owning monitor config; no constructor sets it.
	 */
	private DefaultMonitorConfig tapConfig;
	private String timeStamp;
	private IpAddress targetSwitch;
	private boolean deploymentState;
	private long tunnelIndex;
	private int priority;
	private long packetCount;
	/**
	 * Stays "unknown" until setDpid is called.
	 */
	private String dpid = "unknown";
	private MacAddress macKey;
	
	public String getDpid() {
		return dpid;
	}


	public void setDpid(String dpid) {
		this.dpid = dpid;
	}

	public int getPriority() {
		return priority;
	}


	public void setPriority(int priority) {
		this.priority = priority;
	}


	/**
	 * Leaves both masks null; ethType, tapConfig, targetSwitch, deploymentState, priority,
	 * packetCount and macKey keep their defaults in either full constructor.
	 */
	public FiltersDTO(Id<FiltersDTO, Long> id,
			IpAddress srcIp, IpAddress dstIp, MacAddress srcMac,
			MacAddress dstMac, String ipProtocol, BigPortNumber srcPort,
			BigPortNumber dstPort, String vlan, BigPortNumber inPort,
			String vlanPcp, String dscp,String status,String timeStamp,long tunnelIndex) {
		super(id);
		this.srcIp = srcIp;
		this.dstIp = dstIp;
		this.srcMac = srcMac;
		this.dstMac = dstMac;
		this.ipProtocol = ipProtocol;
		this.srcPort = srcPort;
		this.dstPort = dstPort;
		this.vlan = vlan;
		this.inPort = inPort;
		this.vlanPcp = vlanPcp;
		this.dscp = dscp;
		this.status = status;
		this.timeStamp = timeStamp;
		this.tunnelIndex = tunnelIndex;
	}

	
	/**
	 * Same as the constructor above, but also takes the source and destination masks.
	 */
	public FiltersDTO(Id<FiltersDTO, Long> id,
			IpAddress srcIp, IpAddress dstIp, SubnetMask srcIpMask, SubnetMask dstIpMask, MacAddress srcMac,
			MacAddress dstMac, String ipProtocol, BigPortNumber srcPort,
			BigPortNumber dstPort, String vlan, BigPortNumber inPort,
			String vlanPcp, String dscp,String status,String timeStamp,long tunnelIndex) {
		super(id);
		this.srcIp = srcIp;
		this.dstIp = dstIp;
		this.srcIpMask = srcIpMask;
		this.dstIpMask = dstIpMask;
		this.srcMac = srcMac;
		this.dstMac = dstMac;
		this.ipProtocol = ipProtocol;
		this.srcPort = srcPort;
		this.dstPort = dstPort;
		this.vlan = vlan;
		this.inPort = inPort;
		this.vlanPcp = vlanPcp;
		this.dscp = dscp;
		this.status = status;
		this.timeStamp = timeStamp;
		this.tunnelIndex = tunnelIndex;
	}

	/**
	 * Mixes the AbstractModel hash with the id's hash; a null id adds 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((super.getId() == null) ? 0 : super.getId().hashCode());
		return result;
	}


	/**
	 * Two filters are equal only if AbstractModel.equals agrees, their runtime classes are exactly
	 * the same, and their ids match, with two null ids counting as equal; match fields aren't
	 * compared.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		FiltersDTO other = (FiltersDTO) obj;
		if (super.getId() == null) {
			if (other.getId() != null)
				return false;
		} else if (!getId().equals(other.getId()))
			return false;
		return true;
	}


	public IpAddress getTargetSwitch() {
		return targetSwitch;
	}


	public void setTargetSwitch(IpAddress targetSwitch) {
		this.targetSwitch = targetSwitch;
	}


	public FiltersDTO(Id<FiltersDTO, Long> id) {
		super(id);
	}	
	
	public FiltersDTO(){
		
	}
	
	public IpAddress getSrcIp() {
		return srcIp;
	}
	public void setSrcIp(IpAddress srcIp) {
		this.srcIp = srcIp;
	}
	public IpAddress getDstIp() {
		return dstIp;
	}
	public void setDstIp(IpAddress dstIp) {
		this.dstIp = dstIp;
	}
	/**
	 * Compares references with ==, so it returns null when both MAC fields hold the same instance,
	 * including when both are null; two distinct but equal MacAddress objects are returned as they
	 * are.
	 */
	public MacAddress getSrcMac() {
		if(dstMac==srcMac){
			return null;
		}
		return srcMac;
	}
	public void setSrcMac(MacAddress srcMac) {
		this.srcMac = srcMac;
	}
	/**
	 * Same reference rule as getSrcMac, so both getters return null together or neither does.
	 */
	public MacAddress getDstMac() {
		if(dstMac==srcMac){
			return null;
		}
		return dstMac;
	}
	public void setDstMac(MacAddress dstMac) {
		this.dstMac = dstMac;
	}
	public String getIpProtocol() {
		return ipProtocol;
	}
	public void setIpProtocol(String ipProtocol) {
		this.ipProtocol = ipProtocol;
	}
	public BigPortNumber getSrcPort() {
		return srcPort;
	}
	public void setSrcPort(BigPortNumber srcPort) {
		this.srcPort = srcPort;
	}
	public BigPortNumber getDstPort() {
		return dstPort;
	}
	public void setDstPort(BigPortNumber dstPort) {
		this.dstPort = dstPort;
	}
	public String getVlan() {
		return vlan;
	}
	public void setVlan(String vlan) {
		this.vlan = vlan;
	}
	public BigPortNumber getInPort() {
		return inPort;
	}
	public void setInPort(BigPortNumber inPort) {
		this.inPort = inPort;
	}
	public String getVlanPcp() {
		return vlanPcp;
	}
	public void setVlanPcp(String vlanPcp) {
		this.vlanPcp = vlanPcp;
	}
	public String getDscp() {
		return dscp;
	}
	public void setDscp(String dscp) {
		this.dscp = dscp;
	}

	public String getEthType() {
		return ethType;
	}


	public void setEthType(String ethType) {
		this.ethType = ethType;
	}


	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}
	public DefaultMonitorConfig getTapConfig() {
		return tapConfig;
	}


	public void setTapConfig(DefaultMonitorConfig tapConfig) {
		this.tapConfig = tapConfig;
	}


	public String getTimeStamp() {
		return timeStamp;
	}


	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}


	public boolean isDeploymentState() {
		return deploymentState;
	}


	public void setDeploymentState(boolean deploymentState) {
		this.deploymentState = deploymentState;
	}


	public long getTunnelIndex() {
		return tunnelIndex;
	}


	public void setTunnelIndex(long tunnelIndex) {
		this.tunnelIndex = tunnelIndex;
	}


	public SubnetMask getSrcIpMask() {
		return srcIpMask;
	}


	public void setSrcIpMask(SubnetMask srcIpMask) {
		this.srcIpMask = srcIpMask;
	}


	public SubnetMask getDstIpMask() {
		return dstIpMask;
	}


	public void setDstIpMask(SubnetMask dstIpMask) {
		this.dstIpMask = dstIpMask;
	}


	public long getPacketCount() {
		return packetCount;
	}


	public void setPacketCount(long packetCount) {
		this.packetCount = packetCount;
	}


	public MacAddress getMacKey() {
		return macKey;
	}


	public void setMacKey(MacAddress macKey) {
		this.macKey = macKey;
	}
	
	

}
