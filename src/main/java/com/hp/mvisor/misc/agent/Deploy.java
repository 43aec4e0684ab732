package com.hp.mvisor.misc.agent;

import com.hp.util.ip.IpAddress;

/**
 * Contains various credentials and configuration information needed for 
 * communication by an Agent with the Mvisor Application.
 *
 */
public interface Deploy 
{
	/**
	 * Callers should expect null from any of these, since DefaultDeploy can leave any field unset.
	 */
	public IpAddress mvAppIp();
	public String userName();
	public String password();
}
