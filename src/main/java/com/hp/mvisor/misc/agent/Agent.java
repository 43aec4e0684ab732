/*
 * Read-only view of a managed agent: address, name, states, credentials, thresholds.
 */
package com.hp.mvisor.misc.agent;

import com.hp.util.ip.IpAddress;

public interface Agent
{
	IpAddress ip();
	String name();
	String managed();
    String status();
    String username();
    String password();
	AgentThreshold thresholds();
}
