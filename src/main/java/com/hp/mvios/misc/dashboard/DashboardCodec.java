/*
 * Turns a DashboardDTO into one JSON object with four keyed sections: endpoint devices, session
 * counts, failed sessions and target servers. encode does not build any section itself. For each
 * section it looks up the codec that MvisorJsonFactory returns for that section's element type,
 * and stores whatever that codec's encodeList produces under the section's key.
 */
package com.hp.mvios.misc.dashboard;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.hp.mvisor.misc.codec.MvisorJsonFactory;
import com.hp.mvisor.misc.codec.endpoint.EndpointDeviceCodec;
import com.hp.mvisor.misc.codec.stat.FailedCountCodec;
import com.hp.mvisor.misc.codec.stat.SessionStatsCodec;
import com.hp.mvisor.misc.codec.stat.TargetServerDataCodec;
import com.hp.mvisor.misc.endpoint.EndpointDevice;
import com.hp.mvisor.misc.stats.DashboardDTO;
import com.hp.mvisor.misc.stats.FailedCountDTO;
import com.hp.mvisor.misc.stats.SessionStatsEventsDTO;
import com.hp.mvisor.misc.stats.TargetServerDTO;
import com.hp.util.json.AbstractJsonCodec;

public class DashboardCodec extends AbstractJsonCodec<DashboardDTO> {

	private static final String DASH_BOARD_VIEW = "dashboard_view";
	private static final String DASH_BOARD_VIEWS = "dashboard_views";
	private static final String END_POINT_DEVICES = "endpointDevices";
	private static final String SESSION_STATS = "sessioncount";
	private static final String FAILED_SESSIONS = "failedsessions";
	private static final String TARGET_SERVERS = "targetservers";

	private volatile SessionStatsCodec sessionStatsCodec;
	private volatile EndpointDeviceCodec endpointDeviceCodec;
	private volatile FailedCountCodec failedCountCodec;
	private volatile TargetServerDataCodec targetServerDataCodec;

	public DashboardCodec() {
		// Passes the two root-name constants to AbstractJsonCodec, the singular one first and the
		// plural one second.
		super(DASH_BOARD_VIEW, DASH_BOARD_VIEWS);
	}

	@Override
	public DashboardDTO decode(final ObjectNode node) {
		return null;
	}

	@Override
	public ObjectNode encode(final DashboardDTO data) {
		final ObjectNode node = mapper.createObjectNode();

		// Each getter below is called here once per encode, so every encode fetches all four
		// codecs from the factory again.
		node.put(END_POINT_DEVICES, getEndpointDeviceCodec().encodeList(data.getEndpointDeviceList()));
		node.put(SESSION_STATS, getSessionStatsCodec().encodeList(data.getSessionStatsImpl()));
		node.put(FAILED_SESSIONS, getFailedCountCodec().encodeList(data.getFailedCount()));
		node.put(TARGET_SERVERS, getTargetServerDataCodec().encodeList(data.getTargetServerData()));

		return node;
	}

	/**
	 * Asks the shared factory for the codec registered for SessionStatsEventsDTO and casts it. If
	 * the factory registers a different codec type for that class, this throws ClassCastException.
	 * The field is overwritten on every call and then returned.
	 */
	private SessionStatsCodec getSessionStatsCodec() {
		sessionStatsCodec = (SessionStatsCodec) MvisorJsonFactory.instance().codec(SessionStatsEventsDTO.class);
		return sessionStatsCodec;
	}

	/**
	 * Same lookup-and-cast pattern as above, keyed on EndpointDevice.
	 */
	private EndpointDeviceCodec getEndpointDeviceCodec() {
		endpointDeviceCodec = (EndpointDeviceCodec) MvisorJsonFactory.instance().codec(EndpointDevice.class);
		return endpointDeviceCodec;
	}

	private FailedCountCodec getFailedCountCodec() {
		failedCountCodec = (FailedCountCodec) MvisorJsonFactory.instance().codec(FailedCountDTO.class);
		return failedCountCodec;
	}

	private TargetServerDataCodec getTargetServerDataCodec() {
		targetServerDataCodec = (TargetServerDataCodec) MvisorJsonFactory.instance().codec(TargetServerDTO.class);
		return targetServerDataCodec;
	}
}
