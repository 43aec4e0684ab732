/*
 * Result subtype pairing a host name, fixed at construction, with its resolved InetAddress array.
 * The array is cloned on both set and get, so callers never share the stored array.
 */
package com.hp.mvisor.misc.net;

import com.hp.mvisor.common.net.Result;

import java.net.InetAddress;

public class DNSResult extends Result {

	private InetAddress[] inetAddress;
	private String hostName;
	
	public DNSResult(String hostName) {
		this.hostName = hostName;
	}
	
	public InetAddress[] getInetAddress() {
		return inetAddress.clone();
	}

	public void setInetAddress(InetAddress[] inetAddress) {
		this.inetAddress = inetAddress.clone();
	}

	public String getHostName() {
		return hostName;
	}
	
}
