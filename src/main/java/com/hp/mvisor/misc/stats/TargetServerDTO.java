/*
 * Traffic tally for one target server: a name, Long values keyed by session string, and Long
 * totals keyed by IpAddress. Session values are overwritten per key, while IP values accumulate:
 * setIpStats adds to any existing total and setserverStats merges a whole map through it.
 * getIpAddresses and ipStatsMap return the same live map.
 */
package com.hp.mvisor.misc.stats;

import com.hp.util.ip.IpAddress;

import java.util.HashMap;
import java.util.Map;

public class TargetServerDTO {

	private String name;
	private Map<String, Long> sessionMap = new HashMap<String, Long>();
	private Map<IpAddress, Long> ipAddressMap = new HashMap<IpAddress, Long>();
	
	
	public TargetServerDTO() {
		
	}
	
	public TargetServerDTO(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public Map<String, Long> getSessions() {
		return sessionMap;
	}
	
	public void setSession(String key, Long value) {
		this.sessionMap.put(key, value);
	}
	
	public Map<IpAddress, Long> getIpAddresses() {
		return ipAddressMap;
	}
	
	public void setIpStats(IpAddress key, Long value) {
		// Example: setIpStats(a, 5) then setIpStats(a, 3) leaves 8 for a. A null value for a new
		// key is stored as null, but adding a null value to an existing total unboxes it and
		// throws NullPointerException.
		Long val = this.ipAddressMap.get(key);
		if (val != null) {
			val = val + value;
			this.ipAddressMap.put(key, val);
		} else {
			this.ipAddressMap.put(key, value);
		}
	}

	public void setserverStats(Map<IpAddress, Long> map) {
	    // A null map is ignored and leaves the totals unchanged.
	    if (map != null) {
	        for ( Map.Entry<IpAddress, Long> entry : map.entrySet()) {
	            setIpStats(entry.getKey(), entry.getValue());
	        }
	    }
    }
	
	public Map<IpAddress, Long> ipStatsMap() {
	    return ipAddressMap;
	}
}
