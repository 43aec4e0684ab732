/*
 * Model of one host name's DNS resolution: the name, when it was last resolved, the IP addresses
 * gathered for it, and a resolved flag. The last-resolved Date is copied on both set and get, so
 * callers cannot change the stored instant. The address list is handed out live.
 */
package com.hp.mvisor.misc.net;

import com.hp.api.Id;
import com.hp.sdn.AbstractModel;
import com.hp.util.ip.IpAddress;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DNSRecordDTO extends AbstractModel<DNSRecordDTO, Long>{

	private static final long serialVersionUID = 1L;
	private String hostName;
	private Date lastResolved;
	private List<IpAddress> ipAddresses = new ArrayList<IpAddress>();
	private boolean resolved;

	public DNSRecordDTO(Id<DNSRecordDTO, Long> id) {
		super(id);
	}

	public DNSRecordDTO() {
		super();
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	/**
	 * setLastResolved must be called first; while the field is still null, getTime throws
	 * NullPointerException.
	 */
	public Date getLastResolved() {
		return new Date(lastResolved.getTime());
	}

	public void setLastResolved(Date lastResolved) {
		this.lastResolved = new Date(lastResolved.getTime());
	}

	/**
	 * Returns the backing list itself, so changes through it affect the same list that addIp
	 * appends to.
	 */
	public List<IpAddress> getAdresses() {
		return ipAddresses;
	}
	
	public void addIp(IpAddress ip) {
		this.ipAddresses.add(ip);
	}
	
	public boolean isResolved() {
		return resolved;
	}
	
	public void setResolved(boolean resolved) {
		this.resolved = resolved;
	}

}
