/*
 * Process-wide registry, in a static ConcurrentHashMap, of the latest packet JSON text for each
 * session UUID, each wrapped in a PacketProvider. setPackets creates the holder on first use and
 * replaces its text afterwards, and getPackets returns null for an unknown session.
 */
package com.hp.mvisor.misc.stats;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MonitorPacketProvider {
	private static Map<String,PacketProvider> packetMap = new ConcurrentHashMap<String,PacketProvider>();
	
	public static String getPackets(String sessionUuid) {
		
		if (packetMap.containsKey(sessionUuid)) {
			PacketProvider pkt = packetMap.get(sessionUuid);
			
			return pkt.getPktJson();
		}
		
		return null;
	}
	
	public static void setPackets(String sessionUuid, String pktJson) {
		
		if (packetMap.containsKey(sessionUuid)) {
			PacketProvider pkt = packetMap.get(sessionUuid);
			pkt.setPktJson(pktJson);
		} else {
			PacketProvider pkt = new PacketProvider("{\"tap_packets\": []}");
			pkt.setPktJson(pktJson);
			packetMap.put(sessionUuid, pkt);
		}
	}

}
