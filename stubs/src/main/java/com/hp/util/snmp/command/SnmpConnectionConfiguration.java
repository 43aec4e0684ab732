/*
 * Stand-in for the controller's SNMP library,
 * com.hp.util.snmp.command.SnmpConnectionConfiguration: how to reach an SNMP agent (version,
 * security protocols, timeout and retries).
 */
package com.hp.util.snmp.command;

import com.hp.util.snmp.SnmpVersionType;
import com.hp.util.snmp.Usm;

/**
 * Immutable SNMP connection settings. Versions 1 and 2 use no security protocols.
 */
public final class SnmpConnectionConfiguration {

    private final SnmpVersionType version;
    private final Usm.AuthorizationType authorizationType;
    private final Usm.PrivacyType privacyType;
    private final int timeout;
    private final int retries;

    private SnmpConnectionConfiguration(SnmpVersionType version, Usm.AuthorizationType auth,
            Usm.PrivacyType priv, int timeout, int retries) {
        this.version = version;
        this.authorizationType = auth;
        this.privacyType = priv;
        this.timeout = timeout;
        this.retries = retries;
    }

    public static SnmpConnectionConfiguration forSnmpV1(int timeout, int retries) {
        return new SnmpConnectionConfiguration(SnmpVersionType.SNMP_V1, Usm.AuthorizationType.NONE,
                Usm.PrivacyType.NONE, timeout, retries);
    }

    public static SnmpConnectionConfiguration forSnmpV2(int timeout, int retries) {
        return new SnmpConnectionConfiguration(SnmpVersionType.SNMP_V2, Usm.AuthorizationType.NONE,
                Usm.PrivacyType.NONE, timeout, retries);
    }

    public static SnmpConnectionConfiguration forSnmpV3(Usm.AuthorizationType auth,
            Usm.PrivacyType priv, int timeout, int retries) {
        return new SnmpConnectionConfiguration(SnmpVersionType.SNMP_V3, auth, priv, timeout, retries);
    }

    public SnmpVersionType getSnmpVersion() {
        return version;
    }

    public Usm.AuthorizationType getAuthorizationType() {
        return authorizationType;
    }

    public Usm.PrivacyType getPrivacyType() {
        return privacyType;
    }

    /** Milliseconds to wait for an answer. */
    public int getTimeout() {
        return timeout;
    }

    public int getRetries() {
        return retries;
    }
}
