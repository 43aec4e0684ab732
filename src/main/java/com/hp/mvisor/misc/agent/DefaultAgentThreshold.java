/*
 * Serializable AgentThreshold with fixed defaults that setters can overwrite: file size 20, live
 * and offline taps 50 each, files 50, rollover limit 100, traffic rate 50 and inactive timeout 60.
 * No equals or hashCode is declared, so instances compare by identity.
 */
package com.hp.mvisor.misc.agent;

import java.io.Serializable;

public class DefaultAgentThreshold
        implements AgentThreshold, Serializable
{

    private static final long serialVersionUID = -5983666590568441128L;

    private int MAX_FILE_SIZE = 20;
    private int MAX_LIVE_TAPS = 50;
    private int MAX_OFFLINE_TAPS = 50;
    private int MAX_FILES = 50;
    private int FILE_ROLLOVER_LIMIT = 100;
    private int TRAFFIC_RATE_LIMIT = 50;
    private int SESSION_INACTIVE_TIMEOUT = 60;

    @Override
    public int maxFileSizePerTap()
    {
        // Delegates to maxFileSize(), so both return the same value, which setMaxFileSize changes.
        return maxFileSize();
    }

    @Override
    public int maxLiveTaps()
    {
        return MAX_LIVE_TAPS;
    }

    @Override
    public int maxOfflineTaps()
    {
        return MAX_OFFLINE_TAPS;
    }

    @Override
    public int maxFiles()
    {
        return MAX_FILES;
    }

    public void setMaxFiles(int maxFiles)
    {
        this.MAX_FILES = maxFiles;
    }

    @Override
    public int fileRolloverLimit()
    {
        return FILE_ROLLOVER_LIMIT;
    }

    /**
     * Named differently from the fileRolloverLimit() getter whose value it sets.
     */
    public void setRolloverLimit(int rolloverLimit)
    {
        this.FILE_ROLLOVER_LIMIT = rolloverLimit;
    }

    @Override
    public int trafficRateLimit()
    {
        return TRAFFIC_RATE_LIMIT;
    }

    /**
     * Performs no range check, so any int, including zero or a negative value, is stored.
     */
    public void setTrafficRateLimit(int rateLimit)
    {
        this.TRAFFIC_RATE_LIMIT = rateLimit;
    }

    @Override
    public int sessionInactiveTimeout()
    {
        return SESSION_INACTIVE_TIMEOUT;
    }

    public void setMaxLiveTaps(int maxLiveTaps)
    {
        this.MAX_LIVE_TAPS = maxLiveTaps;
    }

    public void setMaxOfflineTaps(int maxOfflineTaps)
    {
        this.MAX_OFFLINE_TAPS = maxOfflineTaps;
    }

    public void setSessionInactiveTimeout(int sessionInactiveTimeout)
    {
        this.SESSION_INACTIVE_TIMEOUT = sessionInactiveTimeout;
    }

    /**
     * @return the MAX_FILE_SIZE
     */
    public int maxFileSize()
    {
        return MAX_FILE_SIZE;
    }

    /**
     * @param maxFileSize the MAX_FILE_SIZE to set
     */
    public void setMaxFileSize(int maxFileSize)
    {
        this.MAX_FILE_SIZE = maxFileSize;
    }

}
