/*
 * Stats record for one SessionId holding a packet count, a byte count and a time duration. The
 * no-argument methods read values, and the one-argument overloads set a value and return this, so
 * updates can be chained, e.g. stats.packetCount(10).byteCount(1500). The session id is set only
 * through the four-argument constructor; the no-argument one leaves it null and the counters at 0.
 */
package com.hp.mvisor.misc.stats;

import com.hp.mvisor.common.stats.Stats;
import com.hp.mvisor.misc.config.SessionId;

public class DefaultStats implements Stats {

    private SessionId id;
    private long packetCount;
    private long byteCount;
    private long timeDuration;

    public DefaultStats(SessionId id, long packetCount, long byteCount,
	    long timeDuration) {
	super();
	this.id = id;
	this.packetCount = packetCount;
	this.byteCount = byteCount;
	this.timeDuration = timeDuration;
    }

    public DefaultStats() {

    }

    @Override
    public SessionId sessionId() {
	return id;
    }

    @Override
    public long packetCount() {
	return packetCount;
    }

    @Override
    public long byteCount() {
	return byteCount;
    }

    @Override
    public long timeDuration() {
	return timeDuration;
    }

    @Override
    public Stats packetCount(long packetCount) {
	this.packetCount = packetCount;
	return this;
    }

    @Override
    public Stats byteCount(long byteCount) {
	this.byteCount = byteCount;
	return this;
    }

    @Override
    public Stats timeDuration(long timeDuration) {
	this.timeDuration = timeDuration;
	return this;
    }

}
