/*
 * Holder for one JSON text string; the field is volatile, so a write by one thread is seen by
 * later reads in other threads.
 */
package com.hp.mvisor.misc.stats;

public class PacketProvider {

	public PacketProvider(String pkt)
	{
		pktJson = pkt;
	}
	
	public void setPktJson(String pkt)
	{
		pktJson = pkt;
	}
	
	public String getPktJson()
	{
		return pktJson;
	}
	
	private volatile String pktJson;
}
