package com.hp.mvisor.common.stats;

import java.util.List;

/**
 * Session state counts taken at one time.
 */
public interface SessionStats {

    long timeofevent();

    List<SessionStatsEvents> event();
}
