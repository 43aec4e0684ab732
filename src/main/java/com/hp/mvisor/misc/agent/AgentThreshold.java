/*
 * Read-only limits for an agent's capture files, taps, traffic rate and sessions.
 */
package com.hp.mvisor.misc.agent;

public interface AgentThreshold
{

    int maxFileSizePerTap();
    int maxLiveTaps();
    int maxOfflineTaps();
    int maxFiles();
    int fileRolloverLimit();
    int trafficRateLimit();
    int sessionInactiveTimeout();   
}
