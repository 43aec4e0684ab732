/*
 * Immutable snapshot of session counts by state: active, inactive, partial, failed, created and
 * scheduled, all fixed by the constructor. Note the constructor's argument order: partial comes
 * before failed, and created and scheduled come last.
 */
package com.hp.mvisor.misc.stats;

import com.hp.mvisor.common.stats.SessionStatsEvents;

public class SessionStatsEventsDTO implements SessionStatsEvents {
    
    private int active;
    private int inactive;
    private int partial;
    private int failed;
    private int created;
    private int scheduled;
    
    public SessionStatsEventsDTO(int active , int inactive,int partial,int failed
	    ,int created,int scheduled) {
	this.active = active;
	this.inactive = inactive;
	this.partial = partial;
	this.failed = failed;
	this.created = created;
	this.scheduled = scheduled;
    } 

    @Override
    public int active() {
	return active;
    }

    @Override
    public int inactive() {
	return inactive;
    }

    /**
     * Returns the failed field under the interface's name failedCount.
     */
    @Override
    public int failedCount() {
	return failed;
    }

    @Override
    public int scheduled() {
	return scheduled;
    }

    @Override
    public int partial() {
	return partial;
    }
    
    public int created() {
	return created;
    }

}
