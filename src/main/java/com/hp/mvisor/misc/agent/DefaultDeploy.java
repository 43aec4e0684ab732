/*
 * Holds the application address and login credentials that an agent reads through the Deploy
 * accessors; each constructor fills only the fields it takes and leaves the rest null.
 */
package com.hp.mvisor.misc.agent;

import com.hp.util.ip.IpAddress;

public class DefaultDeploy implements Deploy {

	IpAddress mvAppIp;
	String userName;
	String password;

	public DefaultDeploy()
	{
	}
	
	public DefaultDeploy(IpAddress ip)
	{
		mvAppIp = ip;
	}
	
	public DefaultDeploy(IpAddress ip, String usr, String pwd)
	{
		mvAppIp = ip;
		userName = usr;
		password = pwd;
	}
	
	@Override
	public String userName()
	{
		return userName;
	}

	@Override
	public String password() {
		return password;
	}

	@Override
	public IpAddress mvAppIp() {
		return mvAppIp;
	}


}
