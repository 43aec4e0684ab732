/*
 * Stand-in for the controller's user-directory library, com.hp.udlast.user.LdapConnectConfig:
 * immutable LDAP connection settings, made with a Builder.
 */
package com.hp.udlast.user;

import com.hp.util.ip.IpAddress;
import com.hp.util.ip.PortNumber;

/**
 * LDAP connection settings.
 */
public final class LdapConnectConfig implements ConnectionDetails {

    /** How the directory checks the login (the JNDI authentication mechanisms). */
    public enum AuthType { NONE, SIMPLE, STRONG }

    private final String user;
    private final String password;
    private final IpAddress serverAddress;
    private final PortNumber port;
    private final String domain;
    private final AuthType authType;
    private final boolean sslSupported;
    private final int userCacheRefreshInterval;
    private final int sessionMonitorInterval;
    private final boolean userIpSync;

    private LdapConnectConfig(Builder b) {
        user = b.user;
        password = b.password;
        serverAddress = b.serverAddress;
        port = b.port;
        domain = b.domain;
        authType = b.authType;
        sslSupported = b.sslSupported;
        userCacheRefreshInterval = b.userCacheRefreshInterval;
        sessionMonitorInterval = b.sessionMonitorInterval;
        userIpSync = b.userIpSync;
    }

    /** Collects the settings; unset ones stay null, 0 or false. */
    public static class Builder {
        private String user;
        private String password;
        private IpAddress serverAddress;
        private PortNumber port;
        private String domain;
        private AuthType authType;
        private boolean sslSupported;
        private int userCacheRefreshInterval;
        private int sessionMonitorInterval;
        private boolean userIpSync;

        public Builder user(String user) {
            this.user = user;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder serverAddress(IpAddress serverAddress) {
            this.serverAddress = serverAddress;
            return this;
        }

        public Builder port(PortNumber port) {
            this.port = port;
            return this;
        }

        public Builder domain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder authType(AuthType authType) {
            this.authType = authType;
            return this;
        }

        public Builder sslSupported(boolean sslSupported) {
            this.sslSupported = sslSupported;
            return this;
        }

        public Builder userCacheRefreshInterval(int seconds) {
            this.userCacheRefreshInterval = seconds;
            return this;
        }

        public Builder sessionMonitorInterval(int seconds) {
            this.sessionMonitorInterval = seconds;
            return this;
        }

        public Builder setUserIPSync(boolean userIpSync) {
            this.userIpSync = userIpSync;
            return this;
        }

        public LdapConnectConfig build() {
            return new LdapConnectConfig(this);
        }
    }

    @Override
    public String userName() {
        return user;
    }

    @Override
    public String password() {
        return password;
    }

    @Override
    public IpAddress serverAddress() {
        return serverAddress;
    }

    @Override
    public PortNumber portNumber() {
        return port;
    }

    @Override
    public String domainName() {
        return domain;
    }

    @Override
    public AuthType authType() {
        return authType;
    }

    @Override
    public boolean sslSupported() {
        return sslSupported;
    }

    @Override
    public int userCacheRefreshInterval() {
        return userCacheRefreshInterval;
    }

    @Override
    public int sessionMonitorInterval() {
        return sessionMonitorInterval;
    }

    @Override
    public boolean isUserIpSync() {
        return userIpSync;
    }
}
