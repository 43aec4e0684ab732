package com.hp.mvisor.common.stats;

/**
 * How many capture sessions are in each state.
 */
public interface SessionStatsEvents {

    int active();

    int inactive();

    int failedCount();

    int scheduled();

    int partial();
}
