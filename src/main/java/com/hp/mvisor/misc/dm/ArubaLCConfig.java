/*
 * Holds the login address, credentials, MAC and VLAN of one device, while the superclass keeps the
 * master address, credentials, cluster name and configuration path; the tunnel driver reads both
 * sets through the getters.
 */
package com.hp.mvisor.misc.dm;

import com.hp.util.ip.MacAddress;

public class ArubaLCConfig extends ArubaMMConfig
{
	
    String ip;
    String username;
    String password;
    MacAddress mac;
    String vlan;
    
  
    /**
     * The first five arguments describe this device; the rest go unchanged to the superclass.
     */
    public ArubaLCConfig(String ip, String username, String password,MacAddress mac, String vlan,
    		String masterIp, String masterUname, String masterPswd, String clusterName,String confPath){
    	super(masterIp,masterUname,masterPswd,clusterName, confPath);
        this.ip = ip;
        this.username = username;
        this.password = password;
        this.mac = mac;
        this.vlan = vlan;
    }

    public String getLCConfigIP()
    {
    	return ip;
    }

    public String getLCConfigUsername()
    {
    	return username;
    }

    public String getLCConfigPassword()
    {
    	return password;
    }
    
    public String getLCConfigVlan() {
    	return vlan;
    }

    public MacAddress getLCMacAddr() {
       return mac;
    }

}
