/*
 * Carries the packet count, byte count and duration reported for one session, keyed by its id; as
 * a ResultFuture it also lets a caller wait until the reply is marked finished and then read these
 * fields.
 */
package com.hp.mvisor.misc.agent;

import com.hp.api.Id;
import com.hp.mvisor.misc.config.SessionId;

import java.util.UUID;

public class MonitorStatistics extends ResultFuture
{
	private Id<SessionId,UUID> id;
	private long pktsRecvd;
	private long bytesRecvd;
	private int duration;
	
	public Id<SessionId,UUID> getId() {
		return id;
	}
	public void setId(Id<SessionId,UUID> id) {
		this.id = id;
	}
	public long getPktsRecvd() {
		return pktsRecvd;
	}
	public void setPktsRecvd(long pktsRecvd) {
		this.pktsRecvd = pktsRecvd;
	}
	public long getBytesRecvd() {
		return bytesRecvd;
	}
	public void setBytesRecvd(long bytesRecvd) {
		this.bytesRecvd = bytesRecvd;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}	
}
