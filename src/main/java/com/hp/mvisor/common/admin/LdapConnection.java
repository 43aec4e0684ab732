package com.hp.mvisor.common.admin;

import com.hp.udlast.user.LdapConnectConfig;
import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;

/**
 * A named LDAP profile: the directory server, its login and polling settings, and whether it is
 * connected.
 */
public interface LdapConnection {

    String profileName();

    String userName();

    IpAddress serverAddress();

    PortNumber portNumber();

    String domainName();

    LdapConnectConfig.AuthType authType();

    boolean sslSupported();

    boolean isConnected();

    int userCacheRefreshInterval();

    int sessionMonitorInterval();

    boolean isUserIpSync();
}
