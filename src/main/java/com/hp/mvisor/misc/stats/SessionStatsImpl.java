/*
 * SessionStats pairing an event time with a list of SessionStatsEvents. Both come from the
 * constructor, and the list reference is returned as given, not copied.
 */
package com.hp.mvisor.misc.stats;

import com.hp.mvisor.common.stats.SessionStats;
import com.hp.mvisor.common.stats.SessionStatsEvents;

import java.util.List;

public class SessionStatsImpl implements SessionStats{

    private long timeofevent;
    private List<SessionStatsEvents> events;
    
    public SessionStatsImpl(long timeofevent, List<SessionStatsEvents> events) {
 	this.timeofevent = timeofevent;
 	this.events = events;
    }

    @Override
    public long timeofevent() {
	return timeofevent;
    }

    @Override
    public List<SessionStatsEvents> event() {
	return events;
    }

}
