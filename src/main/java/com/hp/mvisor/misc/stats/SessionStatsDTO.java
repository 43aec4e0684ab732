/*
 * Model record of one monitoring session's statistics: start and end times, session id, packet
 * count, a free-form status string, a failed count, and the MonitorConfig of the tap. Values are
 * only stored and returned, except that getOwner derives the owner name from the config's user.
 */
package com.hp.mvisor.misc.stats;

import com.hp.mvisor.common.config.MonitorConfig;
import com.hp.sdn.AbstractModel;

public class SessionStatsDTO extends AbstractModel<SessionStatsDTO, Long> {
	
	private static final long serialVersionUID = 6470912816348971333L;
	
	/**
	 * Boxed Long, so an unset time stays null rather than 0.
	 */
	private Long startTime;
	private Long endTime;
	private String sessionId;
	private int pkt_count;
	private String status;
	
	private MonitorConfig tapConfig;
	
	private int failedcount;
	public int getFailedcount() {
		return failedcount;
	}

	public void setFailedcount(int failedcount) {
		this.failedcount = failedcount;
	}

	public SessionStatsDTO() {
		super();
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getPkt_count() {
		return pkt_count;
	}

	public void setPkt_count(int pkt_count) {
		this.pkt_count = pkt_count;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public MonitorConfig getTapConfig() {
		return tapConfig;
	}
	
	/**
	 * Reads the name of the config's mvUser(); setTapConfig must be called first, or the null
	 * tapConfig makes this throw NullPointerException.
	 */
	public String getOwner( ){
	    return tapConfig.mvUser().name();
	}

	public void setTapConfig(MonitorConfig tapConfig) {
		this.tapConfig = tapConfig;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	

}
