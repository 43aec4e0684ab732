/*
 * Agent-level statistics: name, disk usage, live and offline session counts, and a set of
 * per-monitor statistics, all with plain getters and setters.
 */
package com.hp.mvisor.misc.agent;

import java.util.LinkedHashSet;
import java.util.Set;

public class AgentStatistics extends ResultFuture{
	private String name;
	private int currentDiskUsage;
	private int currentLiveSessions;
	private int currentOfflineSessions;
	/**
	 * A LinkedHashSet keeps entries in insertion order and drops duplicates as MonitorStatistics
	 * equality decides.
	 */
	private Set<MonitorStatistics> tapStatistics = new LinkedHashSet<MonitorStatistics>();

	public String name() {
		return name;
	}
	public int currentDiskUsage() {
		return currentDiskUsage;
	}
	public int currentLiveSessions() {
		return currentLiveSessions;
	}
	public int currentOfflineSessions() {
		return currentOfflineSessions;
	}
	public Set<MonitorStatistics> tapStatistics() {
		return tapStatistics;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCurrentDiskUsage(int currentDiskUsage) {
		this.currentDiskUsage = currentDiskUsage;
	}
	public void setCurrentLiveSessions(int currentLiveSessions) {
		this.currentLiveSessions = currentLiveSessions;
	}
	public void setCurrentOfflineSessions(int currentOfflineSessions) {
		this.currentOfflineSessions = currentOfflineSessions;
	}
	

	/**
	 * Replaces the whole set with the caller's, so later single-item adds go into that set.
	 */
	public void setTapStatistics(Set<MonitorStatistics> tapStatistics) {
		this.tapStatistics = tapStatistics;
	}
	/**
	 * Adds one entry to the current set rather than replacing it.
	 */
	public void setTapStatistics(MonitorStatistics tapStatistics) {
		this.tapStatistics.add(tapStatistics);
	}
	@Override
	public String toString() {
		return "AgentStatistics [name=" + name + ", currentDiskUsage="
				+ currentDiskUsage + ", currentLiveSessions="
				+ currentLiveSessions + ", currentOfflineSessions="
				+ currentOfflineSessions + ", CaptureSessionStatistics="
				+ tapStatistics + "]";
	}
	


}
