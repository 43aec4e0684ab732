/*
 * Stand-in for the controller's user-directory library, com.hp.udlast.user.ConnectionDetails:
 * how to reach and log in to an LDAP directory.
 */
package com.hp.udlast.user;

import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;

/**
 * LDAP server, login and polling settings.
 */
public interface ConnectionDetails {

    String userName();

    String password();

    IpAddress serverAddress();

    PortNumber portNumber();

    String domainName();

    LdapConnectConfig.AuthType authType();

    boolean sslSupported();

    /** Seconds between refreshes of the cached users. */
    int userCacheRefreshInterval();

    /** Seconds between polls of the users' sessions. */
    int sessionMonitorInterval();

    /** Whether the users' IP addresses are kept in step with the directory. */
    boolean isUserIpSync();
}
