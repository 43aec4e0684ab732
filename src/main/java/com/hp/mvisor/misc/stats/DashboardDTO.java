/*
 * Bundle of the lists a dashboard shows: endpoint devices, session status counts, per-name failed
 * and success counts, and per-target-server traffic. Each setter stores the caller's list
 * reference and each getter returns it as is, so nothing is copied, and all four lists are null
 * until set.
 */
package com.hp.mvisor.misc.stats;

import com.hp.mvisor.misc.endpoint.EndpointDevice;

import java.util.List;

public class DashboardDTO {
	
	private List<EndpointDevice> endpointDevices;
	
	private List<SessionStatsEventsDTO> sessionStats;
	private List<FailedCountDTO> failed;
	private List<TargetServerDTO> serverData;
	
	public List<EndpointDevice> getEndpointDeviceList() {
		return endpointDevices;
	}

	public void setEndpointDeviceList(List<EndpointDevice> endpointDeviceList) {
		this.endpointDevices = endpointDeviceList;
	}

	/**
	 * Accessor names differ from field names: this pair reads and writes sessionStats, and the
	 * FailedCount pair reads and writes failed.
	 */
	public List<SessionStatsEventsDTO> getSessionStatsImpl() {
		return sessionStats;
	}

	public void setSessionStatsImpl(List<SessionStatsEventsDTO> sessionStatsList) {
		this.sessionStats = sessionStatsList;
	}
	
	public void setFailedCount(List<FailedCountDTO> list){
	    this.failed = list;
	}

	public List<FailedCountDTO> getFailedCount() {
	    return failed;
	}

	public List<TargetServerDTO> getTargetServerData() {
	    return serverData;
	}

	public void setTargetServerData(List<TargetServerDTO> serverData) {
	    this.serverData = serverData;
	}
	

}
