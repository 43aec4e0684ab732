/*
 * Result subtype that carries a host name, fixed at construction, and a DNS error string that is
 * set afterwards through setDnsError.
 */
package com.hp.mvisor.misc.net;

import com.hp.mvisor.common.net.Result;

public class DNSError extends Result {

	private String dnsError;
	private String hostName;
	
	public DNSError(String hostName) {
		this.hostName = hostName;
	}
	
	public String getDnsError() {
		return dnsError;
	}

	public void setDnsError(String dnsError) {
		this.dnsError = dnsError;
	}

	public String getHostName() {
		return hostName;
	}
	
}
