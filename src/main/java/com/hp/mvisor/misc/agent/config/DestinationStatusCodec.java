/*
 * Converts destination status objects to and from JSON objects with an ipaddress field and a
 * status field, and registers singular and plural element names with the base codec.
 */
package com.hp.mvisor.misc.agent.config;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.admin.DestinationStatusDTO;
import com.hp.util.json.AbstractJsonCodec;

public class DestinationStatusCodec extends	AbstractJsonCodec<DestinationStatusDTO> {

	// --------------------------------------------------------------------------
	// constants

	static final String DESTINATION_STATUS = "destinationStatus";
	static final String DESTINATION_STATUSES = "destinationStatuses";
	static final String IP_ADDRESS = "ipaddress";
	static final String STATUS = "status";	

	public DestinationStatusCodec() {
		super(DESTINATION_STATUS, DESTINATION_STATUSES);
	}
	
	@Override
	public DestinationStatusDTO decode(ObjectNode json) {
		// path never returns null, so a missing field gives empty text; only the address is
		// trimmed.
		String ip = json.path(IP_ADDRESS).asText().trim();
		String status = json.path(STATUS).asText();
		return new DestinationStatusDTO(ip, status);
	}
	
	@Override
	public ObjectNode encode(DestinationStatusDTO status) {
		// mapper comes from the base codec.
		ObjectNode node = mapper.createObjectNode();
		node.put(IP_ADDRESS, status.getIpAddress());
		node.put(STATUS, status.getStatus());
		return node;
	}
}
