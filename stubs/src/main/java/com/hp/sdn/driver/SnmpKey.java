/*
 * Stand-in for the controller's key store, com.hp.sdn.driver.SnmpKey: stored SNMP credentials
 * of a device.
 */
package com.hp.sdn.driver;

import com.hp.util.snmp.SnmpVersionType;
import com.hp.util.snmp.Usm;

/**
 * SNMP credentials and how to reach the agent with them.
 */
public class SnmpKey extends Key {

    private final TargetArgs targetArgs;

    public SnmpKey(String description, TargetArgs targetArgs) {
        super(Type.SNMP, description);
        this.targetArgs = targetArgs;
    }

    public TargetArgs targetArgs() {
        return targetArgs;
    }

    /**
     * Version, communities or SNMPv3 user and protocols, and the timeout (milliseconds) and
     * retries of a request.
     */
    public static final class TargetArgs {
        private final SnmpVersionType version;
        private final String readCommunity;
        private final String writeCommunity;
        private final String userName;
        private final Usm.AuthorizationType authorization;
        private final String authorizationPwd;
        private final Usm.PrivacyType privacy;
        private final String privacyPwd;
        private final int timeout;
        private final int retries;

        private TargetArgs(SnmpVersionType version, String read, String write, String user,
                Usm.AuthorizationType auth, String authPwd, Usm.PrivacyType priv, String privPwd,
                int timeout, int retries) {
            this.version = version;
            this.readCommunity = read;
            this.writeCommunity = write;
            this.userName = user;
            this.authorization = auth;
            this.authorizationPwd = authPwd;
            this.privacy = priv;
            this.privacyPwd = privPwd;
            this.timeout = timeout;
            this.retries = retries;
        }

        /** Version 1 or 2 with communities. */
        public static TargetArgs forSnmpV1V2(SnmpVersionType version, String readCommunity,
                String writeCommunity, int timeout, int retries) {
            return new TargetArgs(version, readCommunity, writeCommunity, null, Usm.AuthorizationType.NONE,
                    null, Usm.PrivacyType.NONE, null, timeout, retries);
        }

        /** Version 3 with a user. */
        public static TargetArgs forSnmpV3(String userName, Usm.AuthorizationType authorization,
                String authorizationPwd, Usm.PrivacyType privacy, String privacyPwd, int timeout,
                int retries) {
            return new TargetArgs(SnmpVersionType.SNMP_V3, null, null, userName, authorization,
                    authorizationPwd, privacy, privacyPwd, timeout, retries);
        }

        public SnmpVersionType getVersion() {
            return version;
        }

        public String getReadCommunity() {
            return readCommunity;
        }

        public String getWriteCommunity() {
            return writeCommunity;
        }

        public String getUserName() {
            return userName;
        }

        public Usm.AuthorizationType getAuthorization() {
            return authorization;
        }

        public String getAuthorizationPwd() {
            return authorizationPwd;
        }

        public Usm.PrivacyType getPrivacy() {
            return privacy;
        }

        public String getPrivacyPwd() {
            return privacyPwd;
        }

        public int getTimeout() {
            return timeout;
        }

        public int getRetries() {
            return retries;
        }
    }
}
