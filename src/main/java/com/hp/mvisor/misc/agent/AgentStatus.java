/*
 * Agent states, each paired with the display string value() returns; for example, ACTIVE gives
 * "connected".
 */
package com.hp.mvisor.misc.agent;

public enum AgentStatus
{
    ACTIVE("connected"), INACTIVE("disconnected"), ADDED("created"), DOWN("DOWN"), MANAGED("Yes"), UN_MANAGED("No"), DEPLOYED("deployed"), DELETED("Deleted");

    private String value;

    private AgentStatus(String value)
    {
        this.value = value;
    }

    public String value()
    {
        return value;
    }

}
